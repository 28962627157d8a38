/*
 * Lets the signed-in user change their password. It first checks that the typed phone number is
 * valid and equals the stored user name, that no password field is empty, and that the two new
 * entries match. Each failed check shows a toast and sends nothing; otherwise the old and new
 * passwords go to RequestUtils.updatePassword. A reply with status.succeed equal to 1 saves the
 * new password in OperateSharePreferences and leaves through onBackPressed. One lazily built
 * loading dialog spans the request, and onResume and connectionConflict both offer logout when the
 * account is in conflict.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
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

public class UpdatePassword extends MyBaseActivity implements View.OnClickListener{
    /**
     * All four inputs are bound in initView. The phone field uses the view with id username.
     */
    private EditText edtTxt_phone,edtTxt_oldPassword,edtTxt_newPassword,edtTxt_newPasswordAgain;
    private Dialog mDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_update_password);
        TAG = "修改密码界面";
        initHead();
        initView();
    }

    private void initHead() {
        setTitle(R.string.title_updatepassword);
        setLeftButtonVisibility(View.VISIBLE);
        // The right header button is hidden. onClick only reacts to the view with id update, and
        // any other id does nothing.
        setRightButtonVisibility(View.GONE);
    }

    private void initView() {
        edtTxt_phone=(EditText)findViewById(R.id.username);
        edtTxt_oldPassword=(EditText)findViewById(R.id.old_password);
        edtTxt_newPassword=(EditText)findViewById(R.id.new_password);
        edtTxt_newPasswordAgain=(EditText)findViewById(R.id.conform_password);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update:
                updatePassword();
                break;
        }
    }
    private void updatePassword() {
        final String phone = edtTxt_phone.getText().toString().trim();
        // The phone check runs first and guards every other check. After trimming, the number must
        // match the stored user name exactly.
        if(!Utils.isPhoneNumberValid(phone)){
            Toaster.toaster(R.string.hint_invalid_phone);
        } else if(!phone.equals(OperateSharePreferences.getInstance().getUserName())) {
            Toaster.toaster("输入的手机号不正确");
        }else{
            final String oldPassword = edtTxt_oldPassword.getText().toString().trim();
            final String newPassword = edtTxt_newPassword.getText().toString().trim();
            final String newPasswordAgain=edtTxt_newPasswordAgain.getText().toString().trim();
            // The non-short-circuit | is true if any of the three trimmed fields is empty, and all
            // three are read first.
            if (oldPassword.equals("") | newPassword.equals("") | newPasswordAgain.equals("")) {
                Toaster.toaster(R.string.hint_no_password);
            } else if (!newPassword.equals(newPasswordAgain)) {
                Toaster.toaster("两次输入的密码不一致");
            } else {
                // Built before the request so that onPreExecute can show it.
                initDialog();
                RequestUtils.updatePassword(this, new StringRequestListener(this) {
                    @Override
                    public void onPreExecute() {
                        if(mDialog!=null&&!mDialog.isShowing()){
                            mDialog.show();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                        if(mDialog!=null&&mDialog.isShowing()){
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String object) {
                        if(mDialog!=null&&mDialog.isShowing()){
                            mDialog.dismiss();
                        }
                        try {
                            final JSONObject json = new JSONObject(object);
                            // Only an explicit succeed of 1 counts as success. A missing key reads
                            // as 0, and the server's error_desc, or an empty message, is shown.
                            if(json.optJSONObject("status").optInt("succeed", 0)==1){
                                // The new password is stored locally only after the server accepts
                                // it, so a rejected change leaves the saved one untouched.
                                OperateSharePreferences.getInstance().savePassword(newPassword);
                                Toaster.toaster("修改成功");
                                // No result code is set before leaving.
                                UpdatePassword.this.onBackPressed();
                            }else{
                                Toaster.toaster(json.optJSONObject("status").optString("error_desc",""));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unparseable reply keeps the old saved password and shows a
                            // failure toast.
                            Toaster.toaster("修改失败");
                        }
                    }
                }, oldPassword, newPassword);
            }
        }
    }

    /**
     * Creates the dialog at most once and starts its frame animation at that point. onDestroy
     * dismisses it and clears the reference.
     */
    public void initDialog() {
        if (mDialog == null) {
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
        if(mDialog!=null){
            if(mDialog.isShowing()){
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches a conflict flagged while this screen was not in front. connectionConflict
        // handles one that arrives while it is, and both log out only on confirm.
        if(OperateSharePreferences.getInstance().IsConnectionConflict()){
            DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
                @Override
                public void onCancelClickListener() {
                }

                @Override
                public void onConfirmClickListener() {
                    LoginHttp.getLoginHttp().HXlogout();
                }
            });
        }
    }
    @Override
    public void connectionConflict() {
        super.connectionConflict();
        Log.i("账号再其他设备登录 --- " + TAG);
        DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
            @Override
            public void onCancelClickListener() {
            }

            @Override
            public void onConfirmClickListener() {
                LoginHttp.getLoginHttp().HXlogout();
            }
        });
    }
}
