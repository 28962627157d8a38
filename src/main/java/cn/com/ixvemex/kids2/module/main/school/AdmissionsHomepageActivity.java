package cn.com.ixvemex.kids2.module.main.school;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.api.API;
import cn.com.ixvemex.kids2.model.AccountProxy;

/**
 * 招生主页: 本园的招生页面
 */
public class AdmissionsHomepageActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admissions_homepage);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(API.getApi().getBaseURL() + "files/admissions_" + AccountProxy.getAccountProxy().getModel().getSchool_id() + ".html");
    }

    public void onClickBack(View view) {
        finish();
    }
}
