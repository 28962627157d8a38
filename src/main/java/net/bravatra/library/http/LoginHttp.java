/*
 * Logs a user in with a phone number and password. Login checks the input locally, sends the
 * credentials through RequestUtils.login, and on a successful JSON reply copies the returned
 * profile fields into OperateSharePreferences before calling the OnLoginClick listener. One shared
 * instance, built on the application context, holds the listener and credentials of the most
 * recent Login call, and every callback reads those fields only when it runs. EMLogin signs the
 * same credentials into the chat SDK and uses the handler to store them and load groups and
 * conversations. HXlogout signs out of the chat SDK, wipes stored preferences and reopens the
 * Login screen.
 */
package net.bravatra.library.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.ixvemex.kids.common.BaseApplication;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.ui.Login;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import net.bravatra.library.easemob.DemoHXSDKHelper;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHttp {
    /**
     * Created lazily in getLoginHttp and kept for the life of the process.
     */
    private static LoginHttp loginHttp;
    private Context mContext;
    private static final int SLEEP_TIME = 0;
    /**
     * Overwritten by every Login call, and the request callbacks read it when they fire, so a
     * second Login made before the first reply arrives sends both results to the newer listener.
     */
    private OnLoginClick listener;
    /**
     * Credentials of the latest Login call, reused by EMLogin and by handler message 1; userName
     * is also saved as the phone number.
     */
    private String userName;
    private String password;
    /**
     * The no-argument Handler runs on the Looper of whichever thread first calls getLoginHttp;
     * only message 1 does anything, and it is posted after a successful chat-server login.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    BaseApplication.getAppContext().setUserName(userName);
                    BaseApplication.getAppContext().setPassword(password);
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    Log.d("登陆聊天服务器成功");
                    break;
            }
        }
    };

    private LoginHttp(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot build two
     * instances.
     */
    public static synchronized LoginHttp getLoginHttp() {
        if (loginHttp == null) {
            loginHttp = new LoginHttp(BaseApplication.getAppContext());
        }
        return loginHttp;
    }

    /**
     * The checks stop at the first failure and send nothing to the server: an account rejected by
     * Utils.isPhoneNumberValid and an empty password get the same message, so the user is not told
     * which one was wrong.
     */
    public void Login(String name, String userPassword,
                      OnLoginClick onLoginListener) {
        listener = onLoginListener;
        userName = name;
        password = userPassword;
        if (!Utils.isPhoneNumberValid(userName)) {
            if (listener != null) {
                listener.onLoginError("账号或密码错误");
            }
            return;
        }
        if (password.equals("")) {
            if (listener != null) {
                listener.onLoginError("账号或密码错误");
            }
            return;
        }
        // This listener overrides StringRequestListener.onError, so a failed request shows no
        // toast; the listener only receives the generic failure message.
        RequestUtils.login(mContext, new StringRequestListener(mContext) {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onError(int errorId, String msg) {
                if (listener != null) {
                    listener.onLoginError("登录失败");
                }
            }

            @Override
            public void onResponse(String object) {
                try {
                    // Expects a reply like {"status":{"succeed":1},"data":{...}}. A missing
                    // succeed counts as 0, which sends the reply to the error branch with
                    // status.error_desc, or an empty string if that key is absent.
                    JSONObject outPut = new JSONObject(object);
                    JSONObject status = outPut.optJSONObject("status");
                    if (status.optInt("succeed", 0) == 1) {
                        JSONObject userInfo = outPut.optJSONObject("data");
                        // Each field is read with an empty-string default (adminid with 0), so a
                        // key missing from data is stored as "" or 0 instead of failing.
                        OperateSharePreferences.getInstance().setAppyClass(userInfo.optString("appy_class", ""));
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
                        OperateSharePreferences.getInstance().setUserClassId(userInfo.optString("groupid", ""));
                        OperateSharePreferences.getInstance().setUserSonId(userInfo.optString("sonid", ""));
                        OperateSharePreferences.getInstance().setUserAdminId(userInfo.optInt("adminid", 0));
                        OperateSharePreferences.getInstance().saveUserSex(userInfo.optString("sex", ""));
                        OperateSharePreferences.getInstance().saveUserId(userInfo.optString("user_id", ""));
                        OperateSharePreferences.getInstance().setUserSession(userInfo.optString("session", ""));
                        OperateSharePreferences.getInstance().setConstellation(userInfo.optString("constellation", ""));
                        // The logged-in flag is set only after all profile fields are written, and
                        // the listener then receives the raw reply text.
                        OperateSharePreferences.getInstance().saveIsLogined(true);
                        if (listener != null) {
                            listener.onLoginSuccess(object);
                        }
                    } else {
                        if (listener != null) {
                            listener.onLoginError(status.optString("error_desc", ""));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onLoginError("登录失败");
                    }
                }

            }
        }, userName, password);
    }

    /**
     * If the chat SDK already reports a login, it only loads groups and conversations and reports
     * success with "{}". Otherwise it logs in with the saved userName and password, and if either
     * is empty it returns without ever calling the listener.
     */
    private void EMLogin() {
        new Thread(new Runnable() {
            public void run() {
                if (DemoHXSDKHelper.getInstance().isLogined()) {
                    long start = System.currentTimeMillis();
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    long costTime = System.currentTimeMillis() - start;
                    // 等待sleeptime时长
                    if (0 - costTime > 0) {
                        try {
                            Thread.sleep(0 - costTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.onLoginSuccess("{}");
                    }
                } else {
                    if (!TextUtils.isEmpty(userName)
                            && !TextUtils.isEmpty(password)) {
                        EMChatManager.getInstance().login(userName, password,
                                new EMCallBack() {

                                    @Override
                                    public void onSuccess() {
                                        // Success is handed to another thread, which posts message
                                        // 1 and then calls the listener, so onLoginSuccess can run
                                        // before the handler has stored the credentials and loaded
                                        // the data.
                                        new Thread(new Runnable() {
                                            public void run() {
                                                handler.sendEmptyMessage(1);
                                                if (listener != null) {
                                                    listener.onLoginSuccess("{}");
                                                }
                                            }
                                        }).start();
                                    }

                                    @Override
                                    public void onProgress(int progress,
                                                           String status) {

                                    }

                                    @Override
                                    public void onError(final int code,
                                                        final String message) {
                                        if (listener != null) {
                                            // Chat-server errors reach the listener prefixed with
                                            // "EM ", unlike the errors from the server login.
                                            listener.onLoginError("EM "
                                                    + message);
                                        }
                                    }

                                });
                    }
                }
            }
        }).start();
    }

    /**
     * Runs the chat logout on a new thread. Success and failure both clear every saved preference
     * and open the Login screen, so the user is signed out locally even when the chat logout
     * fails.
     */
    public void HXlogout() {
        new Thread(new Runnable() {
            public void run() {
                EMChatManager.getInstance().logout(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        OperateSharePreferences.getInstance().clear();
                        Intent intent = new Intent(mContext, Login.class);
                        // NEW_TASK together with CLEAR_TASK makes Login the only activity in a
                        // fresh task, so Back cannot return to screens opened while logged in.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        OperateSharePreferences.getInstance().clear();
                        Intent intent = new Intent(mContext, Login.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mContext.startActivity(intent);
                    }
                });
            }
        }).start();
    }

    /**
     * On success Login passes the raw server reply and EMLogin passes "{}"; on error both pass a
     * message meant for display.
     */
    public interface OnLoginClick {
        public void onLoginSuccess(String result);

        public void onLoginError(String errorInfo);

    }
}
