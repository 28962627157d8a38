package cn.com.ixvemex.kids2.module.main.browse.parent;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.CallbackLisener;
import cn.com.ixvemex.kids2.model.parent.Data;
import cn.com.ixvemex.kids2.model.parent.DataProxy;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.bravatra.library.utils.Toaster;

/**
 * 家长专栏的文章：标题栏显示extras中的title，按id取文章并显示其正文。
 */
public class ParentDetailsActivity extends BaseAppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_details);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webView);

        DataProxy.get_discover_parents_details(AccountProxy.getAccountID(), getIntent().getStringExtra("id"), new CallbackLisener<Data, Boolean>() {
            @Override
            public void onComplete(Data data, Boolean succeed, String message) {
                webView.loadDataWithBaseURL(null, data.getContent(), "text/html", "utf-8", null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toaster.toaster("加载失败~");
            }
        });
    }

    public void onClickBack(View ivBack) {
        finish();
    }
}
