/*
 * Lets the signed-in user change their occupation. The trimmed text from the single edit field is
 * sent with the user id through RequestUtils.setOccupation. A reply with status.succeed equal to 1
 * updates the cached user info and finishes the screen with RESULT_OK. One lazily built loading
 * dialog is shown in onPreExecute, dismissed on error or response, and released in onDestroy.
 * onResume and connectionConflict both show the conflict dialog, whose confirm button logs out.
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
import cn.com.ixvemex.kids.tools.Tools;

import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateOccupation extends MyBaseActivity implements View.OnClickListener{
    /**
     * Holds the occupation input despite its name. It is bound in initView, which must run before
     * onCreate sets its hint.
     */
    EditText edtTxt_nickname;
    private Dialog mDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_update_nickname);
        TAG = "修改职业界面";
        initHead();
        initView();

        // The current value from the nickname extra is shown only as a hint, so the field starts
        // empty. A missing extra gives an empty hint.
        edtTxt_nickname.setHint(getIntent().getStringExtra("nickname")!=null?getIntent().getStringExtra("nickname"):"");
    }

    private void initHead() {
        setTitle("修改职业");
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.VISIBLE);
        setRightButtonText(R.string.conform);
        // Only the right button gets this listener, so onClick does not check which view was
        // clicked.
        setRightButtonOnClickListener(this);
    }

    private void initView() {
        edtTxt_nickname=(EditText)findViewById(R.id.nickname);

    }

    @Override
    public void onClick(View v) {
        // Trimming makes input of only spaces count as empty. Declaring it final lets the response
        // callback store this same value.
        final String nickname=edtTxt_nickname.getText().toString().trim();
        if(nickname.equals("")){
            net.bravatra.library.utils.Toaster.toaster("请输入");
        }else{
            // This must come before the request so that onPreExecute finds a dialog to show.
            initDialog();
            RequestUtils.setOccupation(this, new StringRequestListener(this) {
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
                public void onResponse(final String object) {
                    if(mDialog!=null&&mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    try {
                        final JSONObject json = new JSONObject(object);
                        // A missing succeed key reads as 0, so only an explicit 1 counts as
                        // success. Otherwise status.error_desc, or an empty message, is shown.
                        if(json.optJSONObject("status").optInt("succeed", 0)==1){
                            Tools.getUserInfo().setOccupation(nickname);
                            Toaster.toaster("修改成功");
                            // The screen closes only on success, so a failed attempt keeps the
                            // input for a retry.
                            UpdateOccupation.this.setResult(RESULT_OK);
                            UpdateOccupation.this.finish();

                        }else{
                            Toaster.toaster(json.optJSONObject("status").optString("error_desc",""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toaster.toaster("修改失败");
                    }
                }
            }, Tools.getUserInfo().getUser_id(), nickname);
        }
    }

    /**
     * Creates the dialog at most once and starts its frame animation at that point, so later shows
     * reuse it.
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
            // Callbacks that arrive after destruction then see null and skip both show and
            // dismiss.
            mDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches a conflict flagged while this screen was not in front. connectionConflict
        // handles one that arrives while it is in front.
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
