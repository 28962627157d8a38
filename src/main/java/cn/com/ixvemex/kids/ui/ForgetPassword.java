/*
 * Lets the user reset a password with a phone verification code. Tapping the get-code button
 * checks the phone number and requests a code; on success the returned session is saved and a
 * 120-second countdown runs on the button. The find-back action checks all fields and sends phone,
 * new password and code in one request, then leaves the screen on success. isClickable, the
 * countdown and the shared loading dialog tie these steps together, and onDestroy cancels the
 * timer and dismisses the dialog.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends MyBaseActivity implements View.OnClickListener{

    private Dialog mDialog;
    /**
     * Guards the get-code button: it is set to false on a tap and back to true only when the phone
     * is invalid, the request fails, the server rejects it, the response cannot be parsed, or the
     * countdown finishes. Repeated taps therefore cannot start overlapping requests or timers.
     */
    private boolean isClickable = true;
    private EditText edtTxt_phone,edtTxt_code,edtTxt_passwordAgain,edtTxt_password;
    private Button btn_getCode;
    /**
     * Kept only so that onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer mTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_forgetpassword);
        TAG="忘记密码界面";
        initHead();
        initView();
    }
    private void initHead() {
        setTitle(R.string.title_forgetpassword);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }
    private void initView() {
        btn_getCode=(Button)findViewById(R.id.getCaptcha);
        btn_getCode.setOnClickListener(this);
        edtTxt_phone=(EditText)findViewById(R.id.username);
        edtTxt_code=(EditText)findViewById(R.id.captcha);
        edtTxt_passwordAgain=(EditText)findViewById(R.id.conform_password);
        edtTxt_password=(EditText)findViewById(R.id.new_password);
    }

    @Override
    public void onClick(View v) {
        // Handles taps by view id: the left header button goes back, getCaptcha requests a code,
        // and find_back submits the reset.
        int i=v.getId();
        if(i==R.id.left){
            onBackPressed();
        }else if(i==R.id.getCaptcha){
            if(isClickable){
                // The flag is cleared before the request starts, so a second tap while the request
                // is in flight is ignored.
                isClickable = false;
                getVerificationCode();
            }
        }else if(i==R.id.find_back){
            findPassword();
        }
    }
    /**
     *找回密码
     */
    private void findPassword() {
        // Checks run in a fixed order (phone, code, password, confirmation, match). The first one
        // that fails shows a toast and returns, so no request is sent. Every field is trimmed
        // first, so input made only of spaces counts as empty.
        String phone=edtTxt_phone.getText().toString().trim();
        if(!Utils.isPhoneNumberValid(phone)){
            Toaster.toaster(R.string.hint_invalid_phone);
            return;
        }
        String codes=edtTxt_code.getText().toString().trim();
        if(codes.equals("")){
            Toaster.toaster(R.string.hint_no_invitationCode);
            return;
        }
        String password=edtTxt_password.getText().toString().trim();
        if(password.equals("")){
            Toaster.toaster(R.string.hint_no_password);
            return;
        }
        String passwordAgain=edtTxt_passwordAgain.getText().toString().trim();
        if(passwordAgain.equals("")){
            Toaster.toaster(R.string.hint_no_password);
            return;
        }
        // The two passwords are compared after trimming, so "abc " and "abc" count as the same.
        if(!password.equals(passwordAgain)){
            Toaster.toaster("两次输入的密码不一致");
            return;
        }
        // Creates the dialog before the listener's onPreExecute needs to show it.
        initDialog();
        // The arguments after the listener are phone, password and codes, in that order.
        RequestUtils.findPassword(this, new StringRequestListener(this){

            @Override
            public void onPreExecute() {
                if(mDialog != null && !mDialog.isShowing()){
                    mDialog.show();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String object) {
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                try {
                    JSONObject json = new JSONObject(object);
                    // On success the user is told and sent back to the previous screen; any other
                    // status shows the server's error_desc.
                    if(json.optJSONObject("status").optInt("succeed", 0) == 1){
                        Toaster.toaster("成功");
                        onBackPressed();
                    }else{
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },phone,password,codes);
    }
    private void getVerificationCode() {
        // The number is trimmed and checked before any dialog or request, so an invalid number
        // costs no network call.
        String phone=edtTxt_phone.getText().toString().trim();
        if(!Utils.isPhoneNumberValid(phone)){
            Toaster.toaster(R.string.hint_invalid_phone);
            // No request will run, so the button is unlocked at once.
            isClickable=true;
        } else {
            initDialog();
            RequestUtils.getCode(this, new StringRequestListener(this){

                @Override
                public void onPreExecute() {
                    if(mDialog != null && !mDialog.isShowing()){
                        mDialog.show();
                    }
                }

                @Override
                public void onResponse(String object) {
                    if(mDialog != null && mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    try {
                        JSONObject json = new JSONObject(object);
                        if(json.optJSONObject("status").optInt("succeed", 0) == 1){
                            // The session string comes from the response's data object and is
                            // saved to shared preferences before the countdown starts; it is empty
                            // when the server sends none.
                            String session = json.optJSONObject("data").optString("session", "");
                            OperateSharePreferences.getInstance().setUserSession(session);
                            // On success the button stays locked; only the countdown's onFinish
                            // unlocks it again.
                            countDown();
                        }else{
                            Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                            isClickable=true;
                        }
                    } catch (JSONException e) {
                        // A response that is not valid JSON unlocks the button so the user can try
                        // again.
                        isClickable = true;
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    super.onError(errorCode, message);
                    if(mDialog != null && mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    // A network or server error also unlocks the button, after the base listener
                    // has handled the error.
                    isClickable = true;
                }
            }, phone);
        }

    }
    /**
     * 倒计时
     */
    private void countDown() {
        // Runs for 120000 ms and ticks every 1000 ms. Each tick shows the whole seconds left, so
        // 119400 ms left shows as 119.
        CountDownTimer timer = new CountDownTimer(120 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                btn_getCode.setText(getString(R.string.hint_get_verify, "" + millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button is unlocked and its original label comes
                // back.
                isClickable = true;
                btn_getCode.setText(R.string.getCaptcha);
            }
        };
        timer.start(); //开始计时器
        // The timer is stored so that onDestroy can stop it; if it were not, ticks could keep
        // updating the button after the activity is destroyed.
        mTimer = timer;
    }
    /**
     * Builds the dialog only once and reuses it for both the get-code request and the reset
     * request; the loading animation starts when the dialog is created.
     */
    public void initDialog() {
        if(mDialog == null){
            mDialog = new Dialog(this, R.style.dialog_transparent);
            mDialog.setContentView(R.layout.dialog_loading);
            ImageView load = (ImageView) mDialog.findViewById(R.id.load);
            AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
            anim.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls on a destroyed screen.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        if(mDialog != null){
            if(mDialog.isShowing()){
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is checked on each resume, so a conflict recorded while the screen was hidden
        // still shows the logout prompt.
        if(OperateSharePreferences.getInstance().IsConnectionConflict()){
            DialogUtils.connectionConflictDialog(this,
                    new DialogUtils.OnDialogClickListener() {

                        @Override
                        public void onConfirmClickListener() {
                            LoginHttp.getLoginHttp().HXlogout();
                        }

                        @Override
                        public void onCancelClickListener() {
                        }
                    });
        }
    }
    @Override
    public void connectionConflict() {
        super.connectionConflict();
        Log.i("账号再其他设备登录 --- "+TAG);
        DialogUtils.connectionConflictDialog(this,
                new DialogUtils.OnDialogClickListener() {

                    @Override
                    public void onConfirmClickListener() {
                        LoginHttp.getLoginHttp().HXlogout();
                    }

                    @Override
                    public void onCancelClickListener() {
                    }
                });
    }
}
