/*
 * Checks the phone number and password typed on screen, sends them through LoginHttp, and on
 * success stores the returned user profile in OperateSharePreferences through the static saveInfo.
 * It then opens Tools.mainClass and broadcasts the raw response to receivers in this app's
 * package. A single loading Dialog is built lazily by initDialog, shown before the request, and
 * dismissed in each callback and in onDestroy. The toast on error and the start of the main screen
 * are both posted through runOnUiThread.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.tools.Tools;

import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class Login extends MyBaseActivity implements View.OnClickListener {
    /**
     * Bound in initView, then read and trimmed by login2 and login.
     */
    private EditText edtTxt_phone, edtTxt_password;
    /**
     * Kept as fields so the asynchronous LoginHttp callbacks can read the values that were
     * submitted, both for saveInfo and for the extras passed to the main screen.
     */
    private String phone, password; //用户输入账号、密码
    TextView txt_title;
    Button btn_right;
    ImageView img_left;
    /**
     * Built lazily by initDialog and reused for later attempts; onDestroy dismisses it and sets it
     * to null.
     */
    private Dialog mDialog;//菊花刷
    private String emUserId;
    private String emPassword;
    private static final int SLEEP_TIME = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_login);
        TAG = "登录界面";
        // Reset each time the login screen is created, so a conflict flag left from an earlier
        // session does not carry over.
        OperateSharePreferences.getInstance().saveIsConnectionConflict(false); // 默认不处于冲突状态
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initHead() {
        txt_title = (TextView) findViewById(R.id.title);
        txt_title.setText(R.string.title_login);
        img_left = (ImageView) findViewById(R.id.left);
        img_left.setVisibility(View.GONE);
        btn_right = (Button) findViewById(R.id.right);
        btn_right.setVisibility(View.GONE);
    }

    private void initView() {
        edtTxt_phone = (EditText) findViewById(R.id.username);
        edtTxt_password = (EditText) findViewById(R.id.password);
        // Clears both fields on every creation, so no earlier input is prefilled.
        edtTxt_phone.setText("");
        edtTxt_password.setText("");
    }

    //注册、登录、忘记密码事件
    @Override
    public void onClick(View v) {
        // One Intent is shared by the register and forget-password branches; the login branch does
        // not use it.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 使适合条件的Activity置顶，否则创建新页面
        int id = v.getId();
        if (id == R.id.login) {
            login2();
        } else if (id == R.id.register) {//注册
            intent.setClass(this, Register.class);
            startActivity(intent);
            // Register replaces this screen by finishing it, while ForgetPassword is stacked on
            // top so Back returns here.
            finish();
        } else if (id == R.id.forgetpassword) {//忘记密码
            intent.setClass(this, ForgetPassword.class);
            startActivity(intent);
        }
    }

    /**
     * 通过LoginHttp请求登录
     */
    private void login2() {
        // Trimming lets surrounding spaces pass phone validation. The password is trimmed too, so
        // a password of only spaces counts as empty.
        phone = edtTxt_phone.getText().toString().trim();
        if (!Utils.isPhoneNumberValid(phone)) {
            Toaster.toaster(R.string.hint_invalid_phone);
            return;
        } else {
            password = edtTxt_password.getText().toString().trim();
            // Example: input "   " trims to "" and shows hint_no_password without contacting the
            // server.
            if (password.equals("")) {
                Toaster.toaster(R.string.hint_no_password);
                return;
            } else {
                // initDialog does nothing if the dialog already exists, and the isShowing check
                // keeps a repeated tap from showing it twice.
                initDialog();
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                }

                LoginHttp.getLoginHttp().Login(phone, password, new LoginHttp.OnLoginClick() {
                    @Override
                    public void onLoginError(final String error) {
                        // The dialog is dismissed first; the error text from LoginHttp is then
                        // logged and shown unchanged on the UI thread.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("登录失败: " + error);
                                Toaster.toaster(error);
                            }
                        });
                    }

                    @Override
                    public void onLoginSuccess(String res) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // Runs before navigation is posted, so the preferences are written before
                        // the main screen starts.
                        saveInfo(res, phone, password);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Phone and password go on as extras. CLEAR_TOP removes any
                                // screens stacked above an existing instance of the main class.
                                Intent intent = new Intent(Login.this, Tools.mainClass);
                                intent.putExtra("ixvemex.kids.phone", phone);
                                intent.putExtra("ixvemex.kids.password", password);
                                // 用来判断是不是登录页面
                                intent.putExtra("IS_LOGIN_ACTIVITY", false);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        });
                        // setPackage limits delivery to receivers in this app; the raw response
                        // travels under the key onLoginSuccess.
                        Intent intent = new Intent("cn.com.ixvemex.kids2.onLoginSuccess");
                        intent.setPackage(Login.this.getPackageName());
                        intent.putExtra("onLoginSuccess", res);
                        sendBroadcast(intent);
                    }
                });
            }
        }
    }

    /**
     * 普通方法 请求数据
     */
    private void login() {
        // Uses local final copies captured by the listener instead of the fields. Unlike login2,
        // it neither opens the main screen nor broadcasts after saving.
        final String phone = edtTxt_phone.getText().toString().trim();
        if (!Utils.isPhoneNumberValid(phone)) {
            Toaster.toaster(R.string.hint_invalid_phone);
            return;
        } else {
            final String password = edtTxt_password.getText().toString().trim();
            if (password.equals("")) {
                Toaster.toaster(R.string.hint_no_password);
                return;
            } else {
                initDialog();
                // The dialog is shown in onPreExecute rather than before the call; phone and
                // password follow the listener as trailing arguments.
                RequestUtils.login(this, new StringRequestListener(this) {
                    @Override
                    public void onPreExecute() {
                        if (mDialog != null && !mDialog.isShowing()) {
                            mDialog.show();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // onError does not call super, so the only effect here is closing the
                        // dialog.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String object) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        saveInfo(object, phone, password);
                    }
                }, phone, password);
            }
        }
    }

    /**
     * 保存登录成功后的数据
     *
     * @param object 登录接口返回的JSON
     */
    public static void saveInfo(String object, String phone, String password) {
        // Static, so it can be called without an Activity instance. Example: a body with
        // status.succeed 1 and a data object writes each profile field; missing string keys are
        // stored as "" and a missing adminid as 0.
        try {
            JSONObject json = new JSONObject(object);
            // 只记录状态部分，避免把session写入日志
            Log.i(String.valueOf(json.optJSONObject("status")));
            // A missing succeed key counts as 0, which takes the else branch and toasts
            // status.error_desc.
            if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                JSONObject userInfo = json.optJSONObject("data");
                OperateSharePreferences.getInstance().setUserLastOpen(userInfo.optString("last_login", ""));//最后打开
                OperateSharePreferences.getInstance().saveUserName(phone);//用户名
                OperateSharePreferences.getInstance().saveUserPhone(phone);//电话号码
                OperateSharePreferences.getInstance().savePassword(password);//密码

                OperateSharePreferences.getInstance().saveUserNickname(userInfo.optString("user_name", ""));//用户名
                OperateSharePreferences.getInstance().saveUserImage(userInfo.optString("photo", ""));//用户头像
                OperateSharePreferences.getInstance().setUserSonRelation(userInfo.optString("sonrelation", ""));//是谁的谁
                OperateSharePreferences.getInstance().setUserClassId(userInfo.optString("class_id", ""));//班级id
                OperateSharePreferences.getInstance().setUserLocation(userInfo.optString("location", ""));  //坐标位置

                // setUserClassId is called here again with groupid, so the stored class id ends up
                // as groupid rather than the class_id value written above.
                OperateSharePreferences.getInstance().setUserGroupId(userInfo.optString("groupid", ""));    //group_id
                OperateSharePreferences.getInstance().setUserClassId(userInfo.optString("groupid", ""));    //classid
                OperateSharePreferences.getInstance().setUserSonId(userInfo.optString("sonid", ""));        //sonid
                OperateSharePreferences.getInstance().setUserAdminId(userInfo.optInt("adminid", 0));        //adminid
                OperateSharePreferences.getInstance().saveUserSex(userInfo.optString("sex", ""));           //性别
                OperateSharePreferences.getInstance().saveUserId(userInfo.optString("user_id", ""));        //user_id
                OperateSharePreferences.getInstance().setUserSession(userInfo.optString("session", ""));    //session
                // The logged-in flag is written last, after every profile field.
                OperateSharePreferences.getInstance().saveIsLogined(true);                      //是否登录

            } else {
                Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed: nothing is saved and no toast appears.
            e.printStackTrace();
        }
    }

    /***
     * 菊花刷初始化
     */
    public void initDialog() {
        // Built once per activity; the frame animation starts at creation and is not stopped when
        // the dialog is hidden.
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.dialog_transparent);
            mDialog.setContentView(R.layout.dialog_loading);
            ImageView load = (ImageView) mDialog.findViewById(R.id.load);
            // The load image's drawable must be an AnimationDrawable, or this cast throws.
            AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
            anim.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-visible dialog from outliving its window when the activity
        // ends.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

}
