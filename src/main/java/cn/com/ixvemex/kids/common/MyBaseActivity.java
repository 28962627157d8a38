/*
 * Base activity that wraps each screen in a shared title-bar layout. Subclasses add their own
 * layout to the layer container through setSubContentView and use the setters to change the title,
 * the left, second-left and right buttons, and the divider lines. From onCreate until onDestroy it
 * listens for Easemob connection events, and on disconnect code -1014 it calls connectionConflict
 * on the UI thread for subclasses to handle. notifyNewMessage posts a short notification for an
 * incoming message, but only while the app is in the foreground. The views are looked up in
 * onCreate, so the setters need super.onCreate to have run.
 */
package cn.com.ixvemex.kids.common;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NotificationCompat;
import com.easemob.util.EasyUtils;

import net.bravatra.library.utils.CommonUtils;

public class MyBaseActivity extends NBasePermissionActivity {
    ViewGroup mLayer;
    Button btn_right;
    TextView txt_title;
    TextView textLine;
    private ImageView left;
    private ImageView left_two;
    private FrameLayout fl_title;
    private View head_line;
    /**
     * The same id is used by notify and cancel in notifyNewMessage.
     */
    private static final int notifiId = 11;
    protected NotificationManager notificationManager;
    /**
     * If this dialog is still showing at onDestroy, it is dismissed and cleared there, so
     * subclasses can assign it without dismissing it themselves.
     */
    protected Dialog mDialog;
    protected String TAG = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout holds the title bar and the layer. Subclass content goes in through
        // setSubContentView, because calling setContentView again would replace the title bar.
        setContentView(R.layout.base);
        mLayer = (ViewGroup) findViewById(R.id.layer);
        btn_right = (Button) findViewById(R.id.right);
        txt_title = (TextView) findViewById(R.id.title);
        textLine = (TextView) findViewById(R.id.textLine);
        fl_title = (FrameLayout) findViewById(R.id.fl_title);
        left = (ImageView) findViewById(R.id.left);
        left_two = (ImageView) findViewById(R.id.left_two);
        // By default the left button goes back; setLeftButtonOnClickListener replaces this
        // listener.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBaseActivity.this.onBackPressed();
            }
        });
        head_line = findViewById(R.id.head_line);
        // Paired with removeConnectionListener in onDestroy. The listener is a field, so the same
        // object is registered and removed.
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    private EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(final int error) {
            // connectionConflict runs on the UI thread, so overrides can touch views.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // -1023：账号被移除，不处理；-1014：账号在其他设备登录
                    if (error != -1023 && error == -1014) {
                        // Only code -1014 reaches here; every other code, including -1023, does
                        // nothing.
                        connectionConflict();
                    }
                }
            });
        }

        @Override
        public void onConnected() {
        }
    };

    // 账号冲突时调用，由子类处理
    public void connectionConflict() {
    }

    /**
     * left already has id left, so findViewById on it returns that same ImageView.
     */
    public void setLeftImage(int resourceid) {
        ImageView iv = (ImageView) left.findViewById(R.id.left);
        iv.setImageResource(resourceid);
    }

    @Override
    public void setTitle(CharSequence title) {
        txt_title.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        txt_title.setText(titleId);
    }

    public void setTitleColor(int textColor) {
        txt_title.setTextColor(textColor);
    }

    /**
     * Default empty value; subclasses can override it along with setData.
     */
    public String getData() {
        return "";
    }

    public void setData(String name, String phone, String money) {

    }

    public void setLeftButtonVisibility(int visibility) {
        this.left.setVisibility(visibility);
    }

    public void setLeftTwoButtonVisibility(int visibility) {
        this.left_two.setVisibility(visibility);
    }

    public void setRightButtonVisibility(int visibility) {
        this.btn_right.setVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        // Hides or shows the title frame and textLine together; setLineVisibility changes textLine
        // alone.
        this.fl_title.setVisibility(visibility);
        this.textLine.setVisibility(visibility);
    }

    public void setRightButtonResource(int resid) {
        this.btn_right.setBackgroundResource(resid);
    }

    public void setLeftTwoButtonResource(int resid) {
        this.left_two.setImageResource(resid);
    }

    public void setRightButtonColor(int color) {
        this.btn_right.setBackgroundColor(color);
    }

    public void setRightButtonTextColor(int color) {
        this.btn_right.setTextColor(color);
    }

    public void RightButtonTextSize(float size) {
        this.btn_right.setTextSize(size);
    }

    public void setRightButtonText(int resid) {
        this.btn_right.setText(resid);
    }

    public void setRightButtonText(CharSequence text) {
        this.btn_right.setText(text);
    }

    public void setRightButtonOnClickListener(View.OnClickListener listener) {
        this.btn_right.setOnClickListener(listener);
    }

    public void setLeftButtonOnClickListener(View.OnClickListener listener) {
        this.left.setOnClickListener(listener);
    }

    public void setLeftButtonTwoOnClickListener(View.OnClickListener listener) {
        this.left_two.setOnClickListener(listener);
    }

    /**
     * The added content fills the layer in both directions.
     */
    public void setSubContentView(int layoutID) {
        this.setSubContentView(
                layoutID,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));
    }

    public void setSubContentView(int layoutID, LinearLayout.LayoutParams params) {
        // Inflating with a null root ignores the layout params of the XML root, so the params
        // passed here apply. Each call adds one more child and removes nothing.
        mLayer.addView(LayoutInflater.from(this).inflate(layoutID, null), params);
    }

    public void setSubContentView(View view) {
        // Added with the view's own layout params, or the layer's defaults if it has none.
        mLayer.addView(view);
    }

    public void setTitleBackgroundColor(int color) {
        fl_title.setBackgroundColor(color);
    }

    public void setHeadLineVisibility(int visibility) {
        head_line.setVisibility(visibility);
    }

    public void setLineVisibility(int visibility) {
        textLine.setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so connection callbacks stop reaching this activity once
        // it is destroyed.
        EMChatManager.getInstance().removeConnectionListener(connectionListener);
        // A dialog still showing when the activity dies would leak its window, so it is dismissed
        // and the reference dropped.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * app运行在前台时提示新消息
     *
     * @param message
     */
    protected void notifyNewMessage(EMMessage message) {
        //如果程序在后台，则不提示新消息
        if (!EasyUtils.isAppRunningForeground(this)) {
            return;
        }

        // Uses the app icon and the current time; auto-cancel removes the notification when it is
        // tapped.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);

        String notifyText = CommonUtils.getMessageDigest(message, this);
        if (message.getType() == EMMessage.Type.TXT) {
            // Replaces bracketed tokens of 2 or 3 characters. For example, "hi [abc]" becomes "hi
            // [表情]", while "[a]" and "[abcd]" are left unchanged.
            notifyText = notifyText.replaceAll("\\[.{2,3}\\]", "[表情]");
        }

        // Ticker format is "sender: text".
        mBuilder.setTicker(message.getFrom() + ": " + notifyText);

        Notification notification = mBuilder.build();
        // Posting under the fixed id replaces any earlier message notification instead of stacking
        // a new one.
        notificationManager.notify(notifiId, notification);
        //立即去掉通知栏的图标
        notificationManager.cancel(notifiId);
    }
}
