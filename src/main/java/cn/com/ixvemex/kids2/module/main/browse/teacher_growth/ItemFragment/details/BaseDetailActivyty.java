package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.details;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.CallbackLisener;
import cn.com.ixvemex.kids2.model.teacher_growth.TeacherGrowth;
import cn.com.ixvemex.kids2.model.teacher_growth.TeacherGrowthProxy;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rdxer.xxlibrary.HTTPUtils.URLInfo;

import net.bravatra.library.utils.Toaster;

/**
 * 教师成长内容的详情：按extras中的id取内容，显示其网页，评论按钮打开评论（由子类决定）。
 */
public abstract class BaseDetailActivyty extends BaseAppCompatActivity {
    protected TeacherGrowth model;
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_growth_details);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        TeacherGrowthProxy.getModel(AccountProxy.getAccountID(), getIntent().getStringExtra("id"), modelURL(), new CallbackLisener<TeacherGrowth, Boolean>() {
            @Override
            public void onComplete(TeacherGrowth res, Boolean succeed, String message) {
                model = res;
                loadWebView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toaster.toaster("加载失败~");
            }
        });
    }

    abstract URLInfo modelURL();

    protected abstract void loadWebView();

    public abstract void onClickComment(View btnComment);

    public void onClickBack(View ivBack) {
        finish();
    }
}
