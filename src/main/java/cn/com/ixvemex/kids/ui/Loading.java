/*
 * Start-up screen that sends the user to the guide, the login screen or the main screen. onCreate
 * shows a background image and posts switchIntent. switchIntent opens the guide when its flag is
 * set; otherwise isLogin checks the stored login flag and, if it is set, logs in again with the
 * stored user name and password. The shared handler turns outcomes into navigation through message
 * codes: 1 starts the chat-server login in EMLogin, 2 opens the main screen, and 0 toasts an error
 * and opens Login.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.BaseApplication;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.tools.Tools;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Loading extends Activity {
    /**
     * Even with zero delay, switchIntent is posted rather than called, so it runs after onCreate
     * returns, on a later pass of the main looper.
     */
    private static final int SLEEP_TIME = 0;
    /**
     * Set in isLogin; handler case 2 and login() read them.
     */
    private String userName, password;
    /**
     * Created while the activity is built on the main thread, so messages sent from the login and
     * chat callbacks are handled, and navigation done, on the main thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    EMLogin();
                    break;
                case 0:
                    // msg.obj must be a String here: the login error text or the chat server's
                    // message.
                    Toaster.toaster((String) msg.obj);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Intent loginIntent = new Intent(Loading.this, Login.class);
                    startActivity(loginIntent);
                    finish();
                    break;
                case 2:
                    // Passes IS_LOGIN_ACTIVITY as false, whereas login() and InviteInClass pass
                    // true.
                    Intent intent2 = new Intent(Loading.this, Tools.mainClass);
                    intent2.putExtra("ixvemex.kids.phone", userName);
                    intent2.putExtra("ixvemex.kids.password", password);
                    intent2.putExtra("IS_LOGIN_ACTIVITY", false);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_loading);
        // Clears the logging flag on the social library's Log class before any other work.
        Log.LOG = false;
        ImageView iv_loading = (ImageView) findViewById(R.id.iv_loading);
        DisplayImageOptions options = Utils.getDisplayImageOptionsNONE();
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.loading_bg, iv_loading, options);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                switchIntent();
            }
        }, SLEEP_TIME);
    }

    private void switchIntent() {
        // The guide flag takes priority over login state; with it set, the stored credentials are
        // not checked at all.
        if (OperateSharePreferences.getInstance().isGuide()) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this, Guide.class);
            startActivity(intent);
            finish();
        } else {
            isLogin();
        }

    }

    /**
     * 是否登录,是否未登录
     */
    private void isLogin() {
        if (OperateSharePreferences.getInstance().IsLogined()) {
            // 已登录
            userName = OperateSharePreferences.getInstance().getUserName();
            password = OperateSharePreferences.getInstance().getPassword();
            // Success posts message 1 to start the chat login and then broadcasts the response; an
            // error posts message 0 with the error text.
            LoginHttp.getLoginHttp().Login(userName, password, new LoginHttp.OnLoginClick() {
                @Override
                public void onLoginError(String error) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = error;
                    handler.sendMessage(msg);
                }

                @Override
                public void onLoginSuccess(String res) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    //登录成功发送广播
                    Intent intent = new Intent("cn.com.ixvemex.kids2.onLoginSuccess");
                    // setPackage limits delivery of the broadcast to receivers in this app's own
                    // package.
                    intent.setPackage(getPackageName());
                    intent.putExtra("onLoginSuccess", res);
                    sendBroadcast(intent);
                }
            });
        } else {
            // 未登录
            new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intent intent = new Intent(Loading.this, Login.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 登录
     */
    private void login() {
        // The user name must pass phone validation and the password must be non-empty; either
        // failure toasts and returns to Login without sending a request.
        if (!Utils.isPhoneNumberValid(userName)) {
            Toaster.toaster("登录失败，请重新登录");
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intent loginIntent = new Intent(Loading.this, Login.class);
            startActivity(loginIntent);
            finish();
        } else if (password.equals("")) {
            Toaster.toaster("登录失败，请重新登录");
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intent loginIntent = new Intent(Loading.this, Login.class);
            startActivity(loginIntent);
            finish();
        } else {
            RequestUtils.login(this, new StringRequestListener(this) {

                @Override
                public void onPreExecute() {
                }

                @Override
                public void onError(int errorCode, String message) {
                    Toaster.toaster("登录失败，请重新登录");
                    new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Intent intent = new Intent(Loading.this, Login.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onResponse(String object) {
                    try {
                        JSONObject json = new JSONObject(object);
                        net.bravatra.library.utils.Log.i(json.toString());
                        // On succeed == 1, each profile field is copied to preferences, using ""
                        // or 0 when it is missing. The logged-in flag is saved last, and then the
                        // main screen opens.
                        if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                            JSONObject userInfo = json.optJSONObject("data");
                            OperateSharePreferences.getInstance().setUserLastOpen(userInfo.optString("last_login", ""));
                            OperateSharePreferences.getInstance().saveUserName(userName);
                            OperateSharePreferences.getInstance().saveUserPhone(userName);
                            OperateSharePreferences.getInstance().savePassword(password);
                            OperateSharePreferences.getInstance().saveUserNickname(userInfo.optString("user_name", ""));
                            OperateSharePreferences.getInstance().saveUserImage(userInfo.optString("photo", ""));
                            OperateSharePreferences.getInstance().setUserSonRelation(userInfo.optString("sonrelation", ""));
                            OperateSharePreferences.getInstance().setUserClassId(userInfo.optString("class_id", ""));
                            OperateSharePreferences.getInstance().setUserLocation(userInfo.optString("location", ""));
                            OperateSharePreferences.getInstance().setUserGroupId(userInfo.optString("groupid", ""));
                            // Runs after the class_id write above, so the stored class id ends up
                            // holding the groupid value.
                            OperateSharePreferences.getInstance().setUserClassId(userInfo.optString("groupid", ""));
                            OperateSharePreferences.getInstance().setUserSonId(userInfo.optString("sonid", ""));
                            OperateSharePreferences.getInstance().setUserAdminId(userInfo.optInt("adminid", 0));
                            OperateSharePreferences.getInstance().saveUserSex(userInfo.optString("sex", ""));
                            OperateSharePreferences.getInstance().saveUserId(userInfo.optString("user_id", ""));
                            OperateSharePreferences.getInstance().setUserSession(userInfo.optString("session", ""));
                            OperateSharePreferences.getInstance().saveIsLogined(true);

                            Intent intent = new Intent(Loading.this, Tools.mainClass);
                            intent.putExtra("ixvemex.kids.phone", userName);
                            intent.putExtra("ixvemex.kids.password", password);
                            intent.putExtra("IS_LOGIN_ACTIVITY", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            // A rejected login toasts the server's error_desc and returns to
                            // Login.
                            Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                            new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Intent intent = new Intent(Loading.this, Login.class);
                            startActivity(intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        // A parse failure also returns to Login, but without a toast.
                        e.printStackTrace();
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Intent loginIntent = new Intent(Loading.this, Login.class);
                        startActivity(loginIntent);
                        finish();
                    }
                }
            }, userName, password);
        }

    }

    private void EMLogin() {
        // The chat account id is a fixed prefix plus the stored user id, and the chat password is
        // a constant.
        final String emUserId = "kanhaizi_" + OperateSharePreferences.getInstance().getUserId();
        final String emPassword = "YOUR_EM_PASSWORD";
        if (TextUtils.isEmpty(emUserId) || TextUtils.isEmpty(emPassword))
            return;

        // onSuccess moves to the UI thread with runOnUiThread, while onError reaches the UI
        // through handler message 0 carrying the chat server's message.
        EMChatManager.getInstance().login(emUserId, emPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Saves the chat credentials in the application object, then loads the
                        // local groups and conversations before message 2 opens the main screen.
                        BaseApplication.getAppContext().setUserName(emUserId);
                        BaseApplication.getAppContext().setPassword(emPassword);

                        // 加载所有本地群和会话
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                        handler.sendEmptyMessage(2);
                    }
                });

            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(final int code, final String message) {
                Message msg = new Message();
                msg.obj = message;
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }
}
