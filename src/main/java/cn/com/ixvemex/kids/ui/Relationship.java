/*
 * Lets the user choose their relationship to the child and returns it to the caller as the
 * "relationship" extra with RESULT_OK. Fixed choices come from onClick; a typed one comes from the
 * other field when the keyboard's done action fires. onResume and connectionConflict both show the
 * connection-conflict dialog, whose confirm calls HXlogout.
 */
package cn.com.ixvemex.kids.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;

/**
 * 与孩子的关系
 */
public class Relationship extends MyBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSubContentView(R.layout.ui_relationship);
		TAG = "与宝宝关系界面";
		initHead();
		initView();
	}

	private void initHead() {
		setTitle(R.string.title_relationship);
		setLeftButtonVisibility(View.VISIBLE);
		setRightButtonVisibility(View.GONE);
	}

	private void initView() {
		EditText otherEdtTxt = (EditText) findViewById(R.id.other);
		otherEdtTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the done action returns a result; returning false leaves default editor
				// handling in place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					Intent intent = new Intent();
					// The trimmed text is returned as typed and may be empty.
					String relationship = v.getText().toString().trim();
					intent.putExtra("relationship", relationship);
					// 设置结果码和返回的数据
					setResult(RESULT_OK, intent);
					finish();
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		int id = v.getId();
		// A view other than these two still finishes with RESULT_OK, but without a relationship
		// extra.
		if (id == R.id.fatherLayer) {
			intent.putExtra("relationship", "爸爸");
		} else if (id == R.id.motherLayer) {
			intent.putExtra("relationship", "妈妈");
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When preferences flag a connection conflict, the dialog is shown each time this screen
		// resumes.
		if(OperateSharePreferences.getInstance().IsConnectionConflict()){
			DialogUtils.connectionConflictDialog(this,new DialogUtils.OnDialogClickListener() {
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
		Log.i("账号再其他设备登录 --- "+ TAG);
		// Cancel does nothing; confirm logs out through HXlogout.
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
