/*
 * Shows the user agreement page in a WebView sized to the screen and keeps every followed link
 * inside the same view. It offers logout when the account is flagged as signed in elsewhere, both
 * on resume and when connectionConflict is called.
 */
package cn.com.ixvemex.kids.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;

public class UserAgreement extends MyBaseActivity{
    private WebView mWebView;
     String url="http://agreement.example/downloadIOS/protocal.html";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.webview);
        TAG = "用户协议界面";
        setRightButtonVisibility(View.GONE);
        setTitle(R.string.title_useragreement);
        mWebView=(WebView)findViewById(R.id.webView);
        // A single-column layout with a wide viewport and overview mode fits the page to the
        // screen width instead of showing it at desktop size.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN );
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(url);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a conflict flagged while this screen was hidden is still
        // shown. Cancel does nothing, and confirm logs out.
        if(OperateSharePreferences.getInstance().IsConnectionConflict()){
            DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
                @Override
                public void onCancelClickListener() {
                }

                @Override
                public void onConfirmClickListener() {
                    LoginHttp.getLoginHttp().HXlogout();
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
            public void onCancelClickListener() {
            }

            @Override
            public void onConfirmClickListener() {
                LoginHttp.getLoginHttp().HXlogout();
            }
        });
    }
}
