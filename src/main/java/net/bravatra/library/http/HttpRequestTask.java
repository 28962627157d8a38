/*
 * Runs one HTTP request off the main thread and reports back through a RequestListener.
 * doInBackground sends the map as a POST or GET through HttpVisitor, and onPostExecute delivers
 * the body or a generic failure. Network exceptions become numbered messages on ErrorHandler. The
 * volatile mErrorReported flag stops onPostExecute from reporting a second error for the same
 * request. A separate routine spots the not-logged-in error, logs in again with stored credentials
 * and saves the returned profile.
 */
package net.bravatra.library.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.ixvemex.kids.common.OperateSharePreferences;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Map;

import net.bravatra.library.task.AsyncTask;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestTask extends AsyncTask<Map<String, Object>, Integer, String> {

	private Context mContext;
	
	private RequestListener<String> mRequestListener;

	private String mUrl = MethodNames.HOST_ADDRESS;

	String method;

	private boolean isShowDialog;

	/**
	 * A Handler built without a Looper argument binds to the constructing thread's Looper, so the
	 * task must be created on a thread that has one; error callbacks then run on that thread.
	 */
	private ErrorHandler mErrorHandler = new ErrorHandler();
	private volatile boolean mErrorReported;
	private String phone;
	private String password;

	/**
	 * The URL is host and methodName joined with no separator, e.g. host "a/" and name "b" give
	 * "a/b".
	 */
	public HttpRequestTask(Context context, String method, String host, String methodName, RequestListener listener, boolean isShowDialog) {
		mUrl = host;
		mContext = context;
		mRequestListener = listener;
		this.isShowDialog = isShowDialog;
		this.method = method;
		mUrl += methodName;
	}

	/**
	 * Appends methodName to MethodNames.HOST_ADDRESS, the field's initial value.
	 */
	public HttpRequestTask(Context context, String method, String methodName, RequestListener listener, boolean isShowDialog) {
		this.mContext = context;
		this.mRequestListener = listener;
		this.isShowDialog = isShowDialog;
		this.method = method;
		mUrl += methodName;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mRequestListener != null) {
			mRequestListener.onPreExecute();
		}
	}

	@Override
	protected String doInBackground(Map<String, Object>... params) {
		String result = null;
		// With no map, nothing is sent, result stays null and onPostExecute reports error 0.
		if (params != null && params.length >= 1 && params[0] != null) {
			try {
				// Any method other than POST, in any letter case, falls back to GET; a null method
				// throws here.
				if (method.equalsIgnoreCase("POST")) {
					result = new HttpVisitor().sendPost(mUrl, params[0]);
				} else {
					result = new HttpVisitor().sendGet(mUrl, params[0]);
				}
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				mErrorReported = mErrorHandler.sendEmptyMessage(2);
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				mErrorReported = mErrorHandler.sendEmptyMessage(2);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mErrorReported = mErrorHandler.sendEmptyMessage(2);
			} catch (IOException e) {
				e.printStackTrace();
				// result stays null after any of these; once an error message is queued,
				// onPostExecute does not report onError(0) as well.
				mErrorReported = mErrorHandler.sendEmptyMessage(1);
			}
		}
		Log.i("result=%s", "" + result);
		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (values != null) {
			Log.i("上传进度：" + values, "");
			// Only the first two values are passed on, and calls with fewer than two values are
			// ignored.
			if (mRequestListener != null & values.length >= 2) {
				mRequestListener.onProgressUpdate(values[0], values[1]);
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			// A null result with no queued error, such as when no map was given, falls back to
			// code 0.
			if (mRequestListener != null && !mErrorReported) {
				mRequestListener.onError(0, "请求失败，请稍后重试");
			}
		} else {
			if (mRequestListener != null) {
	
				mRequestListener.onResponse(result);
			}
		}
	}

	@Override
	public boolean cancel() {
		if (this.mRequestListener != null) {
			this.mRequestListener.onCancel();
		}
		return super.cancel();
	}
	
	/**
	 * Empties the static sPoolWorkQueue, which is shared by every task of this class.
	 */
	public static void clear() {
		sPoolWorkQueue.clear();
	}
	
	// 登录失败
		private void loginFailure(String result) {
			// Acts only when status.error_desc is exactly "请先登录". The stored name and password are
			// copied into fields first so the login callback can save the same values; a missing
			// value becomes the text "null".
			try {
				JSONObject object = new JSONObject(result);
				String errorDesc = object.optJSONObject("status").optString("error_desc", "");
				if("请先登录".equals(errorDesc)){
					phone = ""+OperateSharePreferences.getInstance().getUserName();
					password = ""+OperateSharePreferences.getInstance().getPassword();
					
					RequestUtils.login(mContext, new StringRequestListener(mContext) {
						@Override
						public void onResponse(String object) {
							try {
								JSONObject json = new JSONObject(object);
								int succeed = json.optJSONObject("status").optInt("succeed", 0);
								// succeed defaults to 0, so a missing flag is treated as a failed
								// login and only shows a toast.
								if (succeed == 1) {
									JSONObject dataJson = json.optJSONObject("data");
									OperateSharePreferences.getInstance().setUserLastOpen(dataJson.optString("last_login", ""));
									OperateSharePreferences.getInstance().saveUserName(phone);
									OperateSharePreferences.getInstance().saveUserPhone(phone);
									OperateSharePreferences.getInstance().savePassword(password);
									OperateSharePreferences.getInstance().saveUserNickname(dataJson.optString("user_name",""));
									OperateSharePreferences.getInstance().saveUserImage(dataJson.optString("photo",""));
									OperateSharePreferences.getInstance().setUserSonRelation(dataJson.optString("sonrelation",""));
									OperateSharePreferences.getInstance().setUserClassId(dataJson.optString("class_id",""));
									OperateSharePreferences.getInstance().setUserLocation(dataJson.optString("location",""));
									OperateSharePreferences.getInstance().setUserGroupId(dataJson.optString("groupid",""));
									OperateSharePreferences.getInstance().setUserSonId(dataJson.optString("sonid",""));
									OperateSharePreferences.getInstance().setUserAdminId(dataJson.optInt("adminid",0));
									OperateSharePreferences.getInstance().saveUserSex(dataJson.optString("sex", ""));
									OperateSharePreferences.getInstance().saveUserId(dataJson.optString("user_id", ""));
									OperateSharePreferences.getInstance().setUserSession(dataJson.optString("session", ""));
									OperateSharePreferences.getInstance().saveIsLogined(true);
								} else {
									Toaster.toaster("登录失效，努力重连中...");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					},phone,password);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	/**
	 * Maps codes 0 to 4 to listener errors with fixed messages; doInBackground queues only codes 1
	 * and 2, and unknown codes are dropped.
	 */
	private class ErrorHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (mRequestListener != null) {
						mRequestListener.onError(msg.what, "请求失败，请稍后重试");
					}
					break;
				case 1:
					if (mRequestListener != null) {
						mRequestListener.onError(msg.what, "当前网络不可用，请稍后重试");
					}
					break;
				case 2:
					if (mRequestListener != null) {
						mRequestListener.onError(msg.what, "连接超时");
					}
					break;
				case 3:
					if (mRequestListener != null) {
						mRequestListener.onError(msg.what, "无网络");
					}
					break;
				case 4:
					if (mRequestListener != null) {
						mRequestListener.onError(msg.what, "返回错误（不是json）");
					}
					break;
				default:
					break;
			}
		}
	}
}
