/*
 * Shows a web page in a WebView. The URL comes from the "web_url" extra, or, when that is empty,
 * from getUrl, which asks the server and loads "find_url". loadingWeb sets up the WebView and its
 * clients in initView, before any load starts. MyWebViewClient keeps navigation inside the view
 * and toggles the progress bar. MyWebChromeClient answers page file inputs by starting a picker
 * whose result onActivityResult returns through mUploadMessage.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现
 * 
 * 
 */
public class FindActivity extends MyBaseActivity implements View.OnClickListener
{
	/** 标题 */
	private String title = "";
	// 网页加载URL
	private String webUrl;
	/**
	 * One request code shared by the three openFileChooser overloads and onActivityResult.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;
	/** WebView */
	private WebView webView;
	/** 网页加载进度条 */
	private ProgressBar loading;
	String url;
	/**
	 * Pending file-input callback: set before the picker starts and cleared after one value is
	 * delivered.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private String approvalState;
	private int adminId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TAG = "发现界面";
		setSubContentView(R.layout.activity_find);
		// Both extras are read before initHead, which needs the title.
		title = getIntent().getStringExtra("activity_title");
		webUrl = getIntent().getStringExtra("web_url");
		initHead();
		initView();
		// A missing or empty extra falls back to asking the server for the URL.
		if(TextUtils.isEmpty(webUrl)){
			getUrl();
		}else{
			webView.loadUrl(webUrl);
		}

	}

	private void initHead()
	{
		setTitle(title);
		setLeftButtonVisibility(View.VISIBLE);
		setRightButtonVisibility(View.GONE);
	}

	private void initView()
	{
		loading = (ProgressBar) findViewById(R.id.loading);
		webView = (WebView) findViewById(R.id.webView);
		loadingWeb();
	}

	public void approvalState()
	{
		// Does nothing when adminId is 0 or no state is set. State "0" is replaced by an
		// under-review message, and any other value is shown as it is.
		if (adminId == 0 || TextUtils.isEmpty(approvalState)) {
			return;
		}

		// 0：处于审核中
		if ("0".equals(approvalState)) {
			approvalState = "您创建的班级正在审核中...".toString();
		}

		final Dialog mDialog = new Dialog(this, R.style.dialog);
		/* 设置内容界面 */
		mDialog.setContentView(R.layout.dialog);
		((TextView) mDialog.findViewById(R.id.title)).setText("温馨提示");
		((TextView) mDialog.findViewById(R.id.hint)).setText(approvalState);
		((TextView) mDialog.findViewById(R.id.hint)).setGravity(Gravity.CENTER);
		mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		});
		mDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		});
		// The dialog ignores back presses and outside touches, so only its two buttons, which both
		// just dismiss it, can close it.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * 获取发现页地址
	 */
	public void getUrl()
	{
		RequestUtils.getFindUrl(this, new StringRequestListener(this)
		{

			@Override
			public void onPreExecute()
			{
				super.onPreExecute();
			}

			@Override
			public void onResponse(String object)
			{
				super.onResponse(object);
				try {
					JSONObject json = new JSONObject(object);
					JSONObject status = json.optJSONObject("status");
					int succeed = status.optInt("succeed", 0);
					if (succeed == 1) {
						JSONObject data = json.getJSONObject("data");
						String find_url = data.getString("find_url");
						Log.i("发现：" + find_url);
						// The response can arrive after onDestroy has nulled the WebView, and then
						// it is dropped.
						if (webView == null)
							return;
						if (!TextUtils.isEmpty(find_url)) {
							webView.loadUrl(find_url);
						} else {
							Toaster.toaster("加载失败");
						}
					} else {
						String error_desc = status.optString("error_desc", "");
						Toaster.toaster(error_desc);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int errorCode, String message)
			{
				super.onError(errorCode, message);
			}
		});
	}

	@Override
	public void onClick(View v)
	{

	}

	private void loadingWeb()
	{
		webView.canGoBackOrForward(10);
		// 支持js脚本
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		if (Build.VERSION.SDK_INT >= 11) {
			webView.getSettings().setAllowContentAccess(true);
		}
		webView.getSettings().setAllowFileAccess(false);
		if (Build.VERSION.SDK_INT >= 16) {
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// 设置缩放
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// 启用DOM存储
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		webView.clearHistory();

	}

	private class MyWebViewClient extends WebViewClient
	{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Loading the URL here and returning true keeps every link inside this WebView instead
			// of an outside browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			// The progress bar is shown on page start and hidden on finish or error.
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			loading.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
			loading.setVisibility(View.GONE);
		}

	}

	private class MyWebChromeClient extends WebChromeClient
	{

		// 网页选择文件上传
		public void openFileChooser(ValueCallback<Uri> uploadMsg)
		{
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "选择要上传的文件1"), FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType)
		{
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, "选择要上传的文件2"), FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
		{
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "选择要上传的文件3"), FILECHOOSER_RESULTCODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			// A cancelled pick or missing data still answers the page, with null, and the callback
			// is then cleared so that it is answered only once.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (webView != null) {
			// Loading is stopped and the cache, disk files included, is cleared before destroy;
			// nulling the field lets a late getUrl response see that the view is gone.
			webView.stopLoading();
			webView.clearCache(true);
			webView.destroy();
			webView = null;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 判断账号是否在其他设备登录导致连接冲突
		if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
			DialogUtils.connectionConflictDialog(FindActivity.this, new DialogUtils.OnDialogClickListener() {

				@Override
				public void onConfirmClickListener()
				{
					LoginHttp.getLoginHttp().HXlogout();
				}

				@Override
				public void onCancelClickListener()
				{

				}
			});
		}

	}

	@Override
	public void connectionConflict()
	{
		// Overrides the base hook; it logs and shows the same dialog as onResume.
		super.connectionConflict();
		Log.i("账号再其他设备登录 --- " + TAG);
		DialogUtils.connectionConflictDialog(FindActivity.this, new DialogUtils.OnDialogClickListener() {

			@Override
			public void onConfirmClickListener()
			{
				LoginHttp.getLoginHttp().HXlogout();
			}

			@Override
			public void onCancelClickListener()
			{

			}
		});
	}

}
