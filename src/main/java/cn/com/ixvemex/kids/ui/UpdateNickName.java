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

import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称：成功后保存到本地并返回RESULT_OK，调用者从OperateSharePreferences读新昵称。
 */
public class UpdateNickName extends MyBaseActivity implements View.OnClickListener {
    EditText edtTxt_nickname;
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_update_nickname);
        TAG = "修改昵称界面";
        setTitle("修改昵称");
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.VISIBLE);
        setRightButtonText(R.string.conform);
        setRightButtonOnClickListener(this);
        edtTxt_nickname = (EditText) findViewById(R.id.nickname);
        edtTxt_nickname.setHint(getIntent().getStringExtra("nickname") != null ? getIntent().getStringExtra("nickname") : "");
    }

    @Override
    public void onClick(View v) {
        final String nickname = edtTxt_nickname.getText().toString().trim();
        if (nickname.equals("")) {
            Toaster.toaster("请输入昵称");
            return;
        }
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.dialog_transparent);
            mDialog.setContentView(R.layout.dialog_loading);
            ((AnimationDrawable) ((ImageView) mDialog.findViewById(R.id.load)).getDrawable()).start();
        }
        mDialog.show();
        RequestUtils.updateNickname(this, new StringRequestListener(this) {
            @Override
            public void onError(int errorCode, String message) {
                mDialog.dismiss();
                super.onError(errorCode, message);
            }

            @Override
            public void onResponse(String object) {
                mDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        OperateSharePreferences.getInstance().saveUserNickname(nickname);
                        Tools.getUserInfo().setUser_name(nickname);
                        Toaster.toaster("修改成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toaster.toaster("修改失败");
                }
            }
        }, nickname);
    }
}
