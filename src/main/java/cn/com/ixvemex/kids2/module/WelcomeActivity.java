/*
 * Launch screen that either shows the first launch ad with a two-step countdown or moves on at
 * once, then routes the user onward. Routing goes through switchIntent to isLogin. If a stored
 * login flag is set, isLogin re-authenticates with the saved phone and password through LoginHttp.
 * Its callbacks post messages to handler, which opens the main screen or the Login screen and
 * finishes this activity. The isSkip flag makes sure a tap and the countdown cannot both trigger
 * routing. A separate login method performs a full request, stores the returned profile in
 * preferences and then opens the main screen.
 */
package cn.com.ixvemex.kids2.module;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.tools.Tools;
import cn.com.ixvemex.kids.ui.Login;
import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.LaunchADProxy;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.List;

import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseAppCompatActivity {
    /**
     * With a value of 0, NoADImage's postDelayed runs switchIntent on the next pass of the message
     * loop, without waiting.
     */
    private static final int SLEEP_TIME = 0;
    /**
     * isLogin fills userName and password from preferences before it starts the request, so
     * handler's success case can forward them as extras.
     */
    private String userName;
    private String password;
    Button skipButton;
    /**
     * isSkip is set to true before every routing call from the skip and countdown paths and is
     * never reset, so routing from those paths happens at most once.
     */
    Boolean isSkip = false;
    /**
     * Only element 0 of this list is ever displayed.
     */
    List<LaunchADProxy> list;
    /**
     * The Handler is built during field initialisation on the activity's thread. Login callbacks
     * send messages here, so navigation runs on that thread's loop. A what of 0 means an error,
     * with the message text in obj; 1 and 2 both lead to the main screen.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    Toaster.toaster((String) msg.obj);
                    Intent intent1 = new Intent();
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Intent localIntent1 = new Intent(WelcomeActivity.this, Login.class);
                    localIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(localIntent1);
                    finish();
                    break;
                case 1:
                case 2:
                    // IS_LOGIN_ACTIVITY is false on this automatic path, while login() passes true
                    // after a full request.
                    Intent localIntent = new Intent(WelcomeActivity.this, Tools.mainClass);
                    localIntent.putExtra("ixvemex.kids.phone", userName);
                    localIntent.putExtra("ixvemex.kids.password", password);
                    localIntent.putExtra("IS_LOGIN_ACTIVITY", false);
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(localIntent);
                    finish();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the social SDK's static log flag before anything else runs.
        Log.LOG = false;
        // The ads shown on this launch are the ones read on this line. The outcome of the
        // getLaunchADList call that follows is not consulted here.
        list = LaunchADProxy.getCurrentyAD();
        LaunchADProxy.getLaunchADList();
        setContentView(R.layout.welcome_activity);
        skipButton = (Button) findViewById(R.id.skipButton);
        // When the list is empty, onClickSkip(null) routes straight away; this is safe because
        // onClickSkip never reads its View argument.
        if(list.size()>0){
            skipButton.setVisibility(View.VISIBLE);
            loadADImage();
        }else{
            onClickSkip(null);
        }
    }

    /**
     * The View parameter lets a layout bind this method as a click handler. Calling it a second
     * time does nothing.
     */
    public void onClickSkip(View v){
        if (isSkip) return;
        isSkip = true;
        switchIntent();
    }

    /**
     * The skip label counts down "2", then "1", then routes. For example, with no tap the second
     * step routes. A tap after the first step sets isSkip, so the second step does nothing.
     */
    private void loadADImage(){
        skipButton.setText(String.format(getString(R.string.skip_ds), "2"));
        ImageView adImage = (ImageView)findViewById(R.id.adImage);

        // ImageLoader fetches the URL of the first ad and sets it on adImage asynchronously.
        ImageLoader.getInstance().displayImage(list.get(0).getModel().getImageurl(), adImage);
        // Each countdown step is queued through the base class's runOnUiThread with 1000.
        runOnUiThread(1000,new Runnable() {
            @Override
            public void run() {
                skipButton.setText(String.format(getString(R.string.skip_ds), "1"));
                // Checking here stops the second step from being scheduled after a skip.
                if (!isSkip){
                    runOnUiThread(1000, new Runnable() {
                        @Override
                        public void run() {
                            // A second check is needed because the user may tap between the two
                            // steps.
                            if (!isSkip) {
                                skipButton.setText("正在跳转...");
                                isSkip = true;
                                switchIntent();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows a bundled image in iv_loading and then routes after SLEEP_TIME. Unlike the skip paths,
     * this path does not set isSkip.
     */
    private void NoADImage(){
        ImageView iv_loading = (ImageView)this.findViewById(R.id.iv_loading);
        DisplayImageOptions options = Utils.getDisplayImageOptionsNONE();
        ImageLoader.getInstance().displayImage("drawable://2130838313", iv_loading, options);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switchIntent();
            }
        }, SLEEP_TIME);
    }

    /**
     * Delegates entirely to isLogin.
     */
    private void switchIntent(){
        isLogin();
    }
    /**
     * 已登录时用保存的账号自动登录，否则进入登录页
     */
    private void isLogin(){
        // The stored login flag alone decides between automatic re-login and the Login screen.
        if (OperateSharePreferences.getInstance().IsLogined()){
            userName =  OperateSharePreferences.getInstance().getUserName();
            password =OperateSharePreferences.getInstance().getPassword();
            // The callbacks hand their results to handler as messages instead of navigating
            // directly.
            LoginHttp.getLoginHttp().Login(userName, password, new LoginHttp.OnLoginClick() {
                @Override
                public void onLoginError(String msg) {
                    Message msg1 = new Message();
                    msg1.what = 0;
                    msg1.obj = msg;
                    handler.sendMessage(msg1);

                }

                @Override
                public void onLoginSuccess(String userToken) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    // setPackage limits the broadcast to receivers in this app. The token travels
                    // in the onLoginSuccess extra, and the broadcast is sent after the success
                    // message is queued.
                    Intent intent = new Intent("cn.com.ixvemex.kids2.onLoginSuccess");
                    intent.setPackage(getPackageName());
                    intent.putExtra("onLoginSuccess",userToken);
                    sendBroadcast(intent);
                }

            });
        }else {
            // Without a stored login, the Login screen opens immediately and no request is made.
            Intent intent1 = new Intent();
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intent localIntent1 = new Intent(this, Login.class);
            localIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(localIntent1);
            finish();
        }

    }


    /**
     * Checks the credentials locally, sends them through RequestUtils.login, and stores the
     * returned profile on success. Every failure ends on the Login screen. userName and password
     * must already be set before this is called.
     */
    private void login() {
        // An invalid phone number fails without any network request.
        if (!Utils.isPhoneNumberValid(userName)){
            Toaster.toaster("登录失败，请重新登录");
            Intent intent1 = new Intent();
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intent localIntent1 = new Intent(this, Login.class);
            localIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(localIntent1);
            finish();
            return;
        }else {
            if (password.equals("")){
                Toaster.toaster("登录失败，请重新登录");
                Intent intent1 = new Intent();
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Intent localIntent1 = new Intent(this, Login.class);
                localIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(localIntent1);
                finish();
                return;
            }
            RequestUtils.login(this, new StringRequestListener(this) {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onError(int arg0, String arg1) {
                    Toaster.toaster("登录失败，请重新登录");
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Intent localIntent = new Intent(WelcomeActivity.this, Login.class);
                    startActivity(localIntent);
                    finish();
                }

                @Override
                public void onResponse(String arg0) {
                    try {
                        // A successful response has the shape
                        // {"status":{"succeed":1},"data":{...}}.
                        JSONObject json = new JSONObject(arg0);
                        net.bravatra.library.utils.Log.i(json.toString());
                        JSONObject status = json.optJSONObject("status");
                        // Only a succeed value of exactly 1 counts as success. A missing key reads
                        // as 0 and takes the failure branch.
                        if (status.optInt("succeed", 0) == 1){
                            JSONObject userInfo = json.optJSONObject("data");
                            // Missing string fields are stored as "" and a missing adminid as 0.
                            // The phone number is saved as both user name and phone.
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
                            OperateSharePreferences.getInstance().setUserSession(userInfo.optString("session",""));
                            // The logged-in flag is written last, after the profile, so the next
                            // launch's isLogin takes the automatic path.
                            OperateSharePreferences.getInstance().saveIsLogined(true);

                            Intent localIntent = new Intent(WelcomeActivity.this, Tools.mainClass);
                            localIntent.putExtra("ixvemex.kids.phone", userName);
                            localIntent.putExtra("ixvemex.kids.password", password);
                            localIntent.putExtra("IS_LOGIN_ACTIVITY", true);
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(localIntent);
                            finish();
                        }else {
                            // The server's error_desc is shown, or an empty toast if the field is
                            // absent.
                            Toaster.toaster(status.optString("error_desc", ""));
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Intent localIntent = new Intent(WelcomeActivity.this, Login.class);
                            startActivity(localIntent);
                            finish();
                        }
                    } catch (JSONException e) {
                        // A response that cannot be parsed returns to the Login screen without a
                        // toast.
                        e.printStackTrace();
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Intent localIntent = new Intent(WelcomeActivity.this, Login.class);
                        startActivity(localIntent);
                        finish();
                    }

                }
            }, userName, password);
        }


    }




}
