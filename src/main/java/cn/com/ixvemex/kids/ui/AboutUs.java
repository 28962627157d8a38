/*
 * Shows the about screen: the installed version, an underlined link to the user agreement, and a
 * share action. onCreate sets up sharing before the header and views, so the controller held by
 * UmengUtil is ready before any tap opens the share panel. Clicks go through one onClick keyed by
 * view id. Share logins report back through onActivityResult. onResume and connectionConflict both
 * show the logout dialog used when the account is signed in elsewhere.
 */
package cn.com.ixvemex.kids.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.umeng.socialize.sso.UMSsoHandler;

import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.utils.ContextUtils;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.UmengUtil;

public class AboutUs extends MyBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_aboutus);
        // TAG labels this screen in log lines such as the one written in connectionConflict.
        TAG = "关于我们界面";

        initShare();
        initHead();
        initView();
    }

    private void initShare() {
        UmengUtil.initShare(AboutUs.this);

        String shareContent = "“看孩子”家园互动软件是为幼儿园与家长量身定制的家园沟通软件，覆盖了黑板报、通讯录、宝贝日记、消息中心、每日食谱等功能.";
        String shareTitle = "来自“看孩子”分享";
        String shareTargetUrl = "http://appsite.example/downloadIOS/download.html";
        String appWebSite = "http://appsite.example/downloadIOS/download.html";
        int shareImageId = R.drawable.ic_launcher;
        String shareImageUrl = "";

        // Registers the text, title, links and local icon as the content the share panel posts;
        // the image URL is left empty, so the drawable id supplies the picture.
        UmengUtil.initShareContent(AboutUs.this, shareContent, shareTitle, shareTargetUrl, appWebSite, shareImageId, shareImageUrl);

    }

    private void initHead() {
        setTitle(R.string.title_aboutus);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.VISIBLE);
    }

    private void initView() {
        TextView text = (TextView) findViewById(R.id.version);
        // Builds the label from the installed version name; a version name of 2.1 shows as
        // "Android 2.1 版".
        text.setText(String.format("Android %s 版", ContextUtils.getVersionName(this)));
        TextView agreement = (TextView) findViewById(R.id.agreement);
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right) {
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.shareAPP) {
            UmengUtil.mControllerShare.openShare(this, false);
        } else if (id == R.id.agreement) {
            Intent intent = new Intent(this, UserAgreement.class);
            // CLEAR_TOP reuses an agreement screen already in the back stack, clearing the
            // activities above it, instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**将SSO授权结果交给对应的处理器 */
        UMSsoHandler ssoHandler = UmengUtil.mControllerShare.getConfig().getSsoHandler(requestCode);
        // getSsoHandler returns null for request codes that no share login registered, so those
        // results get only the superclass handling above.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A conflict flagged while this screen was hidden is shown on resume; confirming logs out
        // of the chat account, and cancelling only closes the dialog.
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
