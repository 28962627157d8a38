/*
 * Shows a paged daily-diet list in a pull-to-refresh list and opens a detail screen for a tapped
 * row. onCreate and the refresh callbacks set page and isAdd, then call getDiaryDietList, which
 * sends the page number. Its listener either replaces or appends mData and then notifies the
 * shared adapter. A failed load steps page back, so the next pull-up asks for the same page again.
 * Users whose stored admin id is 1 get a publish button, and a successful publish reloads from
 * page 1. Both onResume and connectionConflict offer a dialog whose confirm button calls HXlogout.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.DailyDietAdapter;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.bravatra.library.entity.DailyDietInfo;
import net.bravatra.library.entity.Entities;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyDiet extends MyBaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, android.view.View.OnClickListener {

	private PullToRefreshListView mPullToRefreshListView;
	DailyDietAdapter mAdapter;
	/**
	 * Handed to mAdapter at construction and afterwards only cleared or appended to, never
	 * reassigned, with notifyDataSetChanged called after each change.
	 */
	Entities<DailyDietInfo> mData;

	/**
	 * Page number sent to the server, starting at 1; pull-up increments it before the request, and
	 * every failure path undoes that increment without going below 1.
	 */
	private int page = 1;
	/**
	 * When false, the next successful response replaces mData; when true, as set by a pull-up
	 * load, the rows are appended.
	 */
	private boolean isAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSubContentView(R.layout.ui_daily_diet);
		TAG = "每日食谱列表界面";
		initHead();
		initView();
		// Start from the first page and replace rather than append, the same reset used by
		// pull-down and after a successful publish.
		page = 1;
		isAdd = false;
		getDiaryDietList();
	}

	/**
	 * 初始化标题栏
	 */
	private void initHead() {
		setTitle(R.string.title_dailydiet);
		setLeftButtonVisibility(View.VISIBLE);
		// Only an admin id of exactly 1 gets the publish button, and this activity is its click
		// listener, handled in onClick.
		if (OperateSharePreferences.getInstance().getUserAdminId() == 1) {
			setRightButtonVisibility(View.VISIBLE);
			setRightButtonResource(R.drawable.btn_publish_bg);
			setRightButtonOnClickListener(this);
		} else {
			setRightButtonVisibility(View.GONE);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		// The list shows the inflated blank_text view whenever the adapter holds no rows, for
		// example before the first response arrives.
		mPullToRefreshListView.setEmptyView(View.inflate(this,
						R.layout.blank_text, null));

		mData = new Entities<DailyDietInfo>();
		mAdapter = new DailyDietAdapter(this, mData);
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);
	}

	private Dialog mDialog;

	/**
	 * 获取每日食谱列表
	 */
	private void getDiaryDietList() {
		// Builds the loading dialog once so onPreExecute can show it; later calls reuse the same
		// instance.
		initDialog();
		RequestUtils.getDiaryDietList(this, new StringRequestListener(this) {
			@Override
			public void onPreExecute() {
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
				}
			}

			@Override
			public void onResponse(String object) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}

				// Ends the pull spinner on every response, including one whose JSON fails to
				// parse.
				mPullToRefreshListView.onRefreshComplete();
				JSONObject json;
				try {
					json = new JSONObject(object);

					// Only status.succeed equal to 1 counts as success; a missing value defaults
					// to 0 and takes the error branch.
					if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
						// On a fresh load the old rows are dropped first; e.g. a pull-down with 20
						// rows shown clears all 20, then adds page 1's rows.
						if (!isAdd) {
							mData.clear();
							mAdapter.notifyDataSetChanged();
						}
						mData.addAll(JSON.parseObject(json.optString("data"),
								new TypeReference<ArrayList<DailyDietInfo>>() {
								}));
						mAdapter.notifyDataSetChanged();

					} else {
						Toaster.toaster(json.optJSONObject("status").optString(
								"error_desc", ""));
						// Undo the page++ from onPullUpToRefresh so page again names the last page
						// that loaded; e.g. page 3 failing returns page to 2, and the next pull-up
						// requests 3 again.
						if (page > 1) {
							page--;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();

					if (page > 1) {
						page--;
					}
				}
			}

			@Override
			public void onError(int errorCode, String message) {
				super.onError(errorCode, message);
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (page > 1) {
					page--;
				}
				mPullToRefreshListView.onRefreshComplete();
			}
		}, "" + page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, DietDetails.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// PullToRefreshListView places its refresh header at position 0 of the inner list, so the
		// first row arrives as position 1 and opens mData.get(0).
		intent.putExtra("info", mData.get(position - 1));
		startActivity(intent);
	}

	/** 下拉刷新 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		isAdd = false;
		getDiaryDietList();
	}

	/** 上拉加载 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advance before the request so the listener can roll the value back on failure.
		page++;
		isAdd = true;
		getDiaryDietList();
	}

	/**
	 * 发布食谱
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, PublishDiet.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 1 is the only case onActivityResult reloads for.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as backing out of the publish screen, leaves the list as it is.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				page = 1;
				isAdd = false;
				getDiaryDietList();
				break;

			default:
				break;
			}
		}
	}

	public void initDialog() {
		if (mDialog == null) {
			mDialog = new Dialog(this, R.style.dialog_transparent);
			mDialog.setContentView(R.layout.dialog_loading);

			ImageView load = (ImageView) mDialog.findViewById(R.id.load);
			// The cast requires the drawable in dialog_loading to be an AnimationDrawable;
			// starting it here keeps it running whenever the dialog is shown.
			AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
			anim.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismiss a showing dialog before the activity goes away and drop the reference, so a
		// later initDialog would build a new one.
		if (mDialog != null) {
			if (mDialog.isShowing())
				mDialog.dismiss();
			mDialog = null;
		}
	}

	/*
	 * 返回本界面 如果有 断开环信连接 则会弹出 断开环信连接界面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Checking the stored flag here, in addition to the connectionConflict callback, shows the
		// dialog again each time this screen returns while the flag is set.
		if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
			DialogUtils.connectionConflictDialog(this,
					new DialogUtils.OnDialogClickListener() {
						@Override
						public void onConfirmClickListener() {
							// 处理 断开环信连接
							LoginHttp.getLoginHttp().HXlogout();
						}

						@Override
						public void onCancelClickListener() {

						}
					});
		}
	}

	/*
	 * 监听环信的 断开连接事件 断开后弹出对话框
	 * 
	 * @see
	 * cn.com.ixvemex.kids.common.MyBaseActivity#connectionConflict()
	 */
	@Override
	public void connectionConflict() {
		super.connectionConflict();
		Log.i("账号再其他设备登录 --- " + TAG);
		// 弹出断开环信连接 对话框 点击确定 退出
		DialogUtils.connectionConflictDialog(this,
				new DialogUtils.OnDialogClickListener() {
					@Override
					public void onConfirmClickListener() {
						// 处理 断开环信连接
						LoginHttp.getLoginHttp().HXlogout();// 退出登录
					}

					@Override
					public void onCancelClickListener() {

					}
				});
	}
}
