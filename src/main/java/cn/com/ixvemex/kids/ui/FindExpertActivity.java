/*
 * Shows a list of experts fetched from the server. onCreate sets up the header and the ListView,
 * then getExpertList sends the request. A successful response refills the mData list that the
 * adapter was built on and asks the adapter to redraw. A loading dialog, created once, is shown
 * before the request and dismissed on response or error; onDestroy dismisses it and drops it. On
 * resume, and from the connectionConflict hook, a dialog offers to log out through LoginHttp.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.ExpertListAdapter;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.ExpertInfo;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

public class FindExpertActivity extends MyBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView lv_exper;
	private ExpertListAdapter mAdapter;
	/**
	 * Created once and handed to the adapter in initView, so responses must change this same
	 * instance and not replace it, or the list would stop updating.
	 */
	private Entities<ExpertInfo> mData=new Entities<ExpertInfo>();

	private Dialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSubContentView(R.layout.activity_find_exper);
		TAG = "找专家";
		initHead();
		initView();
		getExpertList();
	}

	/**
	 * initDialog runs before the request so that mDialog already exists when onPreExecute tries to
	 * show it.
	 */
	private void getExpertList() {
		initDialog();
		RequestUtils.getExpertList(this, new StringRequestListener(this) {
			@Override
			public void onResponse(String object) {
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				try {
					JSONObject json = new JSONObject(object);
					Log.i("专家列表 " + json.toString());
					// The request counts as successful only when status.succeed is 1; a missing
					// succeed field defaults to 0 and goes to the branch that toasts
					// status.error_desc.
					if(json.optJSONObject("status").optInt("succeed", 0) == 1){
						// Clearing before addAll makes each successful response replace the list
						// instead of appending to what an earlier load left.
						mData.clear();
						// The data field holds a JSON array that fastjson parses into a list of
						// ExpertInfo, using a TypeReference so the element type is kept.
						mData.addAll(JSON.parseObject(json.optString("data"),new TypeReference<ArrayList<ExpertInfo>>(){}));
						mAdapter.notifyDataSetChanged();
					}else{
						Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPreExecute() {
				super.onPreExecute();
				if(mDialog != null && !mDialog.isShowing()){
					mDialog.show();
				}
			}

			@Override
			public void onError(int errorCode, String message) {
				super.onError(errorCode, message);
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
			}
		});
	}

	private void initHead() {
		setTitle("找专家");
		setLeftButtonVisibility(View.VISIBLE);
		setRightButtonVisibility(View.GONE);
	}


	private void initView() {
		lv_exper = (ListView)findViewById(R.id.lv_exper);
		mAdapter = new ExpertListAdapter(this, mData);
		lv_exper.setAdapter(mAdapter);
		lv_exper.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View v) {
	}
	/**
	 * Builds the dialog only on the first call and later calls reuse it; the loading animation is
	 * started once, when the dialog is created.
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
		// After the dialog is dismissed the field is set to null, so a request callback that
		// arrives later finds null and does nothing with it.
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
		// The flag is read on every resume, so a conflict recorded while this screen was in the
		// background still brings up the prompt when the user returns.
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
