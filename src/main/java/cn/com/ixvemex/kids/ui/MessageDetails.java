/*
 * Shows a single notice. Its id and title come from the launching intent's "id" and "title"
 * extras, and one request fills in the date, HTML body and view count. onCreate finds the text
 * views before it starts the request, because the reply writes straight into them. Like the other
 * screens, it shows the login-conflict dialog on resume or when a conflict is reported.
 */
package cn.com.ixvemex.kids.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetails extends MyBaseActivity {
    private TextView txt_time, txt_content, tv_viewsCount;
    private String notice_id, subject, content, addtime, author_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_message_details);
        TAG = "消息详情界面";
        // MessageCenterActivity puts the notice id here; it is the only key sent with the detail
        // request.
        notice_id = getIntent().getStringExtra("id");
        setTitle(getIntent().getStringExtra("title"));
        initHead();
        initView();
        // Must come after initView, because onResponse uses the TextView fields that initView
        // sets.
        getMessageDetails();
    }

    private void initHead() {
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }

    private void initView() {
        txt_time = (TextView) findViewById(R.id.time);
        txt_content = (TextView) findViewById(R.id.message);
        tv_viewsCount = (TextView) findViewById(R.id.tv_viewsCount);

    }

    private void getMessageDetails() {
        RequestUtils.getNoticInfo(MessageDetails.this, new StringRequestListener(MessageDetails.this) {
            @Override
            public void onResponse(String object) {
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        // addtime is in seconds and is multiplied to milliseconds before
                        // formatting. For example, 1500000000 becomes 1500000000000 ms. A missing
                        // value gives 0.
                        txt_time.setText(Utils.getDateToString("yyyy-MM-dd", json.optJSONObject("data").optLong("addtime", 0) * 1000));
                        // The content field holds HTML, so it is rendered through Html.fromHtml
                        // rather than shown as raw tags.
                        txt_content.setText(Html.fromHtml("" + json.optJSONObject("data").optString("content", "")));
                        // The leading space separates the count from whatever sits before it in
                        // the layout.
                        tv_viewsCount.setText(" " + json.optJSONObject("data").optString("views", ""));
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON gets a toast, so the screen is not left blank
                    // with no explanation.
                    Toaster.toaster("数据解析失败");
                }
            }
        }, notice_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same conflict check as the other screens: confirming logs out through LoginHttp.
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
