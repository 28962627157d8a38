package cn.com.ixvemex.kids.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;

import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈：打开服务器给出的反馈页面。
 */
public class FeedbackWeb extends MyBaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.webview);
        TAG = "意见反馈界面";
        setTitle("意见反馈");
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        getFeedBackUrl();
    }

    private void getFeedBackUrl() {
        RequestUtils.getFeedBackUrl(this, new StringRequestListener(this) {
            @Override
            public void onResponse(String object) {
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        mWebView.loadUrl(json.optJSONObject("data").optString("feedback_url"));
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
