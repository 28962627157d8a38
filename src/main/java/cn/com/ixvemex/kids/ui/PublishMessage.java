/*
 * Collects a message title and body, lets the user pick target classes in SelectClass, then posts
 * both with the "^"-joined class IDs. The title bar's right button checks the fields and opens the
 * picker under PUBLISH_MESSAGE_CLASS. onActivityResult passes the chosen IDs to publish(), whose
 * listener shows and hides the loading dialog and closes the screen with RESULT_OK on success.
 * Back presses need a confirmation, and connection conflicts bring up a logout prompt.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import java.util.ArrayList;

import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishMessage extends MyBaseActivity implements View.OnClickListener {
    /**
     * Request code used to open SelectClass and to recognise its result in onActivityResult.
     */
    public static final int PUBLISH_MESSAGE_CLASS = 301;
    EditText td_msgTitle;
    EditText td_message;

    /**
     * Loading dialog built once by initDialog and reused by every publish attempt.
     */
    private Dialog netDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.activity_public_message);
        TAG = "发布消息界面";
        initHead();
        initView();
    }

    /**
     * 初始化标题栏
     */
    private void initHead() {
        setTitle("发布消息");
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.VISIBLE);
        setRightButtonText(R.string.publish);

        // Right-button clicks reach onClick with id R.id.right and lead to selectClass.
        setRightButtonOnClickListener(this);
    }

    private void initView() {
        td_msgTitle = (EditText) findViewById(R.id.td_msgTitle);
        td_message = (EditText) findViewById(R.id.td_message);
    }


    @Override
    public void onClick(View v) {
        // Only R.id.right is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.right:
                //选择班级
                selectClass();
                break;
        }
    }

    /**
     * 选择要发送的班级
     */
    private void selectClass() {
        String message_title = td_msgTitle.getText().toString();
        String message = td_message.getText().toString();
        // Only the exact empty string is rejected, so a title or body of spaces passes.
        if ("".equals(message) || "".equals(message_title)) {
            Toaster.toaster(this, "标题和内容不能为空");
        } else {
            //用于记录要发送的班级
            Intent intent = new Intent();
            intent.setClass(this, SelectClass.class);
            startActivityForResult(intent, PUBLISH_MESSAGE_CLASS);
        }
    }

    /**
     * 发布
     *
     * @param classIdList
     */
    private void publish(ArrayList<String> classIdList) {
        //发表内容标题
        String message_title = td_msgTitle.getText().toString();
        //发表内容
        String message = td_message.getText().toString();


        StringBuffer buffer = new StringBuffer();
        //班级ID字符串
        for (String s : classIdList) {
            //拼装数据,恶心
            buffer.append(s).append("^");
        }
        if (buffer.length() > 0) buffer.deleteCharAt(buffer.length() - 1);
        // Creates the dialog before the request so onPreExecute has one to show.
        initDialog();
        RequestUtils.sendMessage(this, new StringRequestListener(this) {
            @Override
            public void onPreExecute() {
                if (netDialog != null && !netDialog.isShowing()) netDialog.show();
            }

            @Override
            public void onError(int errorCode, String error) {
                // On a failed request the dialog is closed and the failure is only logged; the
                // screen stays open for a retry.
                if (netDialog != null && netDialog.isShowing()) netDialog.dismiss();
                Log.i("发送消息：失败");
            }

            @Override
            public void onResponse(String object) {
                if (netDialog != null && netDialog.isShowing()) netDialog.dismiss();
                try {
                    JSONObject jo = new JSONObject(object);
                    Log.i("发送消息：" + jo.toString());
                    JSONObject jo_status = jo.optJSONObject("status");
                    // Only status.succeed == 1 counts as success: RESULT_OK is returned and the
                    // screen closes; otherwise the server's error_desc is shown.
                    if (jo_status.optInt("succeed", 0) == 1) {
                        //发表成功
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Toaster.toaster(jo_status.optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON is reported to the user as content with
                    // special characters.
                    e.printStackTrace();
                    Toaster.toaster("发表内容含特殊字符！");
                }

            }
        }, message_title, message, buffer.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled class selection is ignored; only RESULT_OK with data leads to publish.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PUBLISH_MESSAGE_CLASS:
                    if (data != null) {
                        ArrayList<String> classIdList = data.getStringArrayListExtra("selectGroupId");
                        publish(classIdList);
                    }
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            if (mDialog.isShowing()) mDialog.dismiss();
            mDialog = null;
        }
        if (netDialog != null) {
            if (netDialog.isShowing()) netDialog.dismiss();
            netDialog = null;
        }
    }

    /**
     * Builds the loading dialog only once and starts its frame animation at creation.
     */
    public void initDialog() {
        if (netDialog == null) {
            netDialog = new Dialog(this, R.style.dialog_transparent);
            netDialog.setContentView(R.layout.dialog_loading);
            ImageView load = (ImageView) netDialog.findViewById(R.id.load);
            AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
            anim.start();
        }
    }

    @Override
    public void onBackPressed() {
        mDialog = new Dialog(this, R.style.dialog);
        mDialog.setContentView(R.layout.dialog);
        TextView hint = (TextView) mDialog.findViewById(R.id.hint);
        hint.setText("是否确定放弃发布？");
        mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
        mDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
            DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
                @Override
                public void onConfirmClickListener() {
                    LoginHttp.getLoginHttp().HXlogout();
                }

                @Override
                public void onCancelClickListener() {

                }
            });
        }
    }

    @Override
    public void connectionConflict() {
        super.connectionConflict();
        Log.i("账号再其他设备登录 --- " + TAG);
        DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
            @Override
            public void onConfirmClickListener() {
                LoginHttp.getLoginHttp().HXlogout();
            }

            @Override
            public void onCancelClickListener() {

            }
        });
    }
}
