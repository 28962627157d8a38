/*
 * Runs a teacher's attendance screen with two tabs: a grid of the class's children to mark, and a
 * paged daily statistics list. The child list comes from the server through sonCheckData, or from
 * the local CheckSonInfoDao cache when offline or on error. checkList is shared by the grid
 * adapter, the sign and revoke callbacks and the cache writer. Each child's type is either a
 * server state ("1" to "4") or a local selection mark ("-1" selected, " " unselected). Taps toggle
 * the mark, and the action buttons send one postSign request per marked child, whose reply updates
 * that child's type and cached row. onCreate must build the adapters in initView before the popup
 * and the first sonCheckData call, since the callbacks notify those adapters.
 */
package cn.com.ixvemex.kids.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.CheckForTeacherAdapter;
import cn.com.ixvemex.kids.adapter.StatisticsAdapter;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.bravatra.library.db.CheckSonInfoDao;
import net.bravatra.library.entity.ClassSonInfoNET;
import net.bravatra.library.entity.ClassSonInfoSQL;
import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.StatisticsInfo;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.ContextUtils;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.NetUtil;
import net.bravatra.library.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 考勤页面
 */
public class CheckKids extends MyBaseActivity implements OnClickListener,OnItemClickListener, OnItemLongClickListener {
	/** 全选 */
	private boolean isSelectAll = true;
	/** 校内签到 */
	private boolean isTheSchoolCheck = true;
	private TextView tv_check, tv_leave,tv_time,tv_time_statistics;
	private Button btn_checkin, btn_takeTimeOff, btn_leave;
	private View view, popupLayout;
	private GridView gv_attendance;
	private CheckForTeacherAdapter adapter;
	/**
	 * Backs the attendance grid; sign, revoke and cache code all read and write the type field of
	 * these same entries.
	 */
	private Entities<ClassSonInfoNET> checkList;
	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;
	StatisticsAdapter statisticsAdapter;
	List<StatisticsInfo> statisticsData;
	/**
	 * "1" while the check-in tab is active and "2" on the statistics tab; also used as the
	 * school_type key for cached rows and decides whether long-press revocation is offered.
	 */
	private String checkType = "1";

	CheckSonInfoDao dBadapter;
	String user_id;
	String class_id;
	private List<ClassSonInfoNET> storePatriarchList;
	/**
	 * Statistics query date in yyyy-MM-dd form, sent with every getStatistics call.
	 */
	private String mTime;// 统计查询日期
	private Dialog mDialog;
	private RelativeLayout rl_guide;
	/**
	 * Next statistics page to request; reset to 1 whenever the list is cleared and advanced only
	 * after a non-empty page arrives.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "考勤界面（教师签到）";
		setSubContentView(R.layout.ui_check_for_teacher);
		user_id = OperateSharePreferences.getInstance().getUserId();
		class_id = OperateSharePreferences.getInstance().getUserClassId();
		dBadapter = CheckSonInfoDao.getCheckSonInfo(this);
		checkList = new Entities<>();
		storePatriarchList = new ArrayList<>();
		initHead();
		initView();
		initPopupWindow();
		sonCheckData("1");
	}
	private void initHead() {
		setLineVisibility(View.GONE);
		setTitle("考勤");
		setLeftButtonVisibility(View.VISIBLE);
		setRightButtonVisibility(View.VISIBLE);
		setRightButtonText(R.string.select_all);
		setRightButtonColor(getResources().getColor(R.color.green));
		setRightButtonColor(getResources().getColor(R.color.transparent));
		setRightButtonOnClickListener(this);
		setLeftTwoButtonResource(R.drawable.historical_records);
		setLeftTwoButtonVisibility(View.VISIBLE);
		setLeftButtonTwoOnClickListener(this);
		setLeftButtonOnClickListener(this);
	}
	private void initView() {
		rl_guide = (RelativeLayout) findViewById(R.id.rl_guide);
		rl_guide.setOnClickListener(this);
		// The guide overlay is shown on the first visit only; the flag is saved at once, so later
		// visits hide it, and any click handled in onClick also hides it.
		if (OperateSharePreferences.getInstance().getIsShowGuideCheck()){
			rl_guide.setVisibility(View.GONE);
		} else {
			rl_guide.setVisibility(View.VISIBLE);
			OperateSharePreferences.getInstance().saveIsShowGuideCheck(true);
		}


		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.statisticsLayer);
		// Pull-to-refresh restarts paging: the page counter, the list and the adapter are reset
		// before page 1 is fetched again.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				statisticsData.clear();
				statisticsAdapter.notifyDataSetChanged();
				getStatistics();
			}
		});
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		statisticsData = new ArrayList<>();
		statisticsAdapter = new StatisticsAdapter(statisticsData ,this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(statisticsAdapter);

		btn_checkin = (Button)findViewById(R.id.btn_checkin);
		btn_takeTimeOff = (Button)findViewById(R.id.btn_takeTimeOff);
		btn_leave = (Button) findViewById(R.id.btn_leave);
		view = findViewById(R.id.view);
		btn_checkin.setOnClickListener(this);
		btn_takeTimeOff.setOnClickListener(this);
		btn_leave.setOnClickListener(this);
		gv_attendance = (GridView) findViewById(R.id.gv_attendance);
		adapter = new CheckForTeacherAdapter(this, checkList);
		gv_attendance.setAdapter(adapter);
		gv_attendance.setOnItemClickListener(this);
		gv_attendance.setOnItemLongClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time_statistics = (TextView) findViewById(R.id.tv_time_statistics);
		tv_time_statistics.setOnClickListener(this);
		tv_check = (TextView) findViewById(R.id.tv_check);
		tv_leave = (TextView) findViewById(R.id.tv_leave);
		tv_check.setOnClickListener(this);
		tv_leave.setOnClickListener(this);

		Time time = new Time();
		time.setToNow();
		// Time.month is zero-based, hence the +1; for example month index 0 and day 7 format as
		// "-01-07" after the four-digit year.
		mTime = String.format(Locale.getDefault(), "%04d-%02d-%02d",time.year, time.month+1, time.monthDay);
		tv_time.setText(time.year + "年" + (time.month + 1) + "月" + time.monthDay + "日");
		tv_time_statistics.setText(time.year + "年" + (time.month + 1) + "月" + time.monthDay + "日");

		// Runs with isTheSchoolCheck still true, so the check-in panels are shown and no
		// statistics request is made yet.
		selectCheck();
	}
	/**
	 * Requests the page held in page for the date in mTime and appends the result to
	 * statisticsData. It never calls initDialog, so the loading dialog only appears here if an
	 * earlier request already created it.
	 */
	private final void getStatistics(){
		RequestUtils.getStatistics(this, OperateSharePreferences.getInstance().getUserId(), OperateSharePreferences.getInstance().getUserClassId(), String.valueOf(page), mTime, new StringRequestListener(this) {
			@Override
			public void onPreExecute() {
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
				}
			}

			@Override
			public void onError(int errorCode, String message) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}

				// Stops the pull-to-refresh spinner on failure too, otherwise it would keep
				// spinning.
				swipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onResponse(String object) {
				swipeRefreshLayout.setRefreshing(false);
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				try {
					JSONObject jsonObject = new JSONObject(object);
					if (jsonObject.optJSONObject("status").optInt("succeed") == 1){


						List<StatisticsInfo> list =  JSON.parseArray(jsonObject.optString("data"), StatisticsInfo.class);
						// An empty page leaves page unchanged, so the same page number is
						// requested next time.
						if (list.size() > 0){
							statisticsData.addAll(list);
							statisticsAdapter.notifyDataSetChanged();
							page++;
						}
					} else {
						Toaster.toaster(jsonObject.getJSONObject("status").getString("error_desc"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only children without a server state ("-1" selected or " " unselected) can be toggled;
		// taps on children already marked 1 to 4 do nothing.
		if("-1".equals(checkList.get(position).getType()) || " ".equals(checkList.get(position).getType())){

			// The cell's mask visibility is the toggle source: hidden means unselected, so the tap
			// shows it and marks "-1", and the reverse clears it to " ".
			if(view.findViewById(R.id.mask).getVisibility() == View.GONE){
				view.findViewById(R.id.mask).setVisibility(View.VISIBLE);
				adapter.getItem(position).setType("-1");
				checkList.get(position).setType("-1");
			}else{
				view.findViewById(R.id.mask).setVisibility(View.GONE);
				adapter.getItem(position).setType(" ");
				checkList.get(position).setType(" ");
			}
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Revocation is offered only on the check-in tab, and only for states "1", "3" and "4";
		// state "2" and unselected children are ignored.
		if(!"2".equals(checkType)){
			String type = checkList.get(position).getType();
			String son_id = checkList.get(position).getSonid();
			if("1".equals(type) || "3".equals(type) || "4".equals(type)){
				cancelCheckState(position, son_id, type);
			}
		}
		// Returning true consumes the long press so onItemClick does not also fire and toggle the
		// selection.
		return true;
	}
	/**
	 * Asks for confirmation in a local dialog (separate from the mDialog field); only the confirm
	 * button goes on to delsign with the captured position, son id and type.
	 */
	private void cancelCheckState(final int position, final String son_id, final String type) {
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		mDialog.setContentView(R.layout.dialog);
		((TextView) mDialog.findViewById(R.id.title)).setText("撤销");
		((TextView) mDialog.findViewById(R.id.hint)).setText("是否撤销宝宝的签到状态?");
		((TextView) mDialog.findViewById(R.id.hint)).setGravity(Gravity.CENTER);
		mDialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mDialog != null){
					mDialog.dismiss();
				}
			}
		});
		mDialog.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mDialog != null){
					mDialog.dismiss();
				}
				delsign(position,son_id,type);
			}
		});
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		mDialog.show();
	}
	/**
	 * Without a network only a toast is shown. On success the child goes back to " " (unselected),
	 * and the cache for the current tab is rebuilt by deleting its rows and reinserting the whole
	 * list.
	 */
	private void delsign(final int position, String son_id, final String type) {
		if (!NetUtil.checkNetWorkStatu(CheckKids.this)) {
			Toaster.toaster(CheckKids.this, "无法连接服务器，请检查网络设置");
		}else{
			RequestUtils.postDelsign(CheckKids.this, new StringRequestListener(CheckKids.this) {

				@Override
				public void onError(int errorCode, String message) {

				}
				@Override
				public void onPreExecute() {

				}

				@Override
				public void onResponse(String object) {
					try {
						com.alibaba.fastjson.JSONObject json = JSON.parseObject(object);
						if (json.getJSONObject("status").getIntValue("succeed") == 1) {
							Log.i(json.toString());
							String delInfo = json.getJSONObject("data").getString("0");
							Log.e(delInfo);
							checkList.get(position).setType(" ");
							adapter.notifyDataSetChanged();
							dBadapter.delete(user_id,class_id,checkType);
							saveCheckKidsInfo(checkList, checkType);
							Toaster.toaster("撤销成功");
						} else {
							Toaster.toaster(json.getJSONObject("status").getString("error_desc"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, son_id, type);
		}
	}
	/**
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with a repeat count of 0, reports RESULT_OK and closes;
		// repeated key events fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			setResult(RESULT_OK);
			finish();
			return true;
		}else{
			 return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void onClick(View v) {
		// Any handled click, including those from the popup buttons, hides the first-run guide.
		rl_guide.setVisibility(View.GONE);
		switch (v.getId()) {
			case R.id.left:
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.right:
				String type;
				// The right button alternates between select-all and clear-all. Only children
				// whose type is "-1" or " " are rewritten, so a child already in state "1" keeps
				// it.
				if(isSelectAll){
					setRightButtonText(R.string.uncheck_all);
					isSelectAll = false;
					type = "-1";
				}else{
					setRightButtonText(R.string.select_all);
					isSelectAll = true;
					type = " ";
				}
				for (int i = 0; i < checkList.size(); i++) {
					if("-1".equals(checkList.get(i).getType()) || " ".equals(checkList.get(i).getType())){
						checkList.get(i).setType(type);
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.left_two:
				Intent intent = new Intent(this, CheckHistoricalTeacher.class);
				startActivity(intent);
				break;
			case R.id.btn_checkin:
				boolean isHaveCheck = false;
				// Sends one sign request per selected child with type "1", and warns only when
				// nothing was selected.
				for (int i = 0; i < checkList.size(); i++) {
					if("-1".equals(checkList.get(i).getType())){
						Log.i("签到    "+checkList.get(i).getSon_name());
						isHaveCheck = true;
						postSign(checkList.get(i).getSonid(),"1");
					}
				}
				if(!isHaveCheck){
					Toaster.toaster("请先选择孩子");
				}
				break;
			case R.id.btn_takeTimeOff:
				if(!popupWindow.isShowing()){
					showPopupWindow();
				}
				break;
			case R.id.btn_leave:
				// Sends type "2" for each selected child; unlike check-in, nothing is shown when
				// no child is selected.
				for (int i = 0; i < checkList.size(); i++) {
					if("-1".equals(checkList.get(i).getType())){
						Log.i("离园    "+checkList.get(i).getSon_name()+"  "+checkList.get(i).getSonid());
						postSign(checkList.get(i).getSonid(),"2");
					}
				}
				// 离园
				break;
			case R.id.leaveOfAbsence:
				if(popupWindow != null){
					popupWindow.dismiss();
				}
				// The popup is dismissed before sending type "3" for each selected child; the
				// sick-leave case below does the same with type "4".
				for (int i = 0; i < checkList.size(); i++) {
					if("-1".equals(checkList.get(i).getType())){
						Log.i("事假    "+checkList.get(i).getSon_name());
						postSign(checkList.get(i).getSonid(),"3");
					}
				}
				// 事假
				break;
			case R.id.sickLeave:
				if(popupWindow != null){
					popupWindow.dismiss();
				}
				for (int i = 0; i < checkList.size(); i++) {
					if("-1".equals(checkList.get(i).getType())){
						Log.i("病假    "+checkList.get(i).getSon_name());
						postSign(checkList.get(i).getSonid(),"4");
					}
				}
				// 病假
				break;
			// Switching back to check-in reloads the child list for type "1" and resets the
			// select-all label and flag.
			case R.id.tv_check:
				isTheSchoolCheck = true;
				selectCheck();
				checkType = "1";
				sonCheckData(checkType);
				setRightButtonText(R.string.select_all);
				isSelectAll = true;
				break;
			// Switching to statistics changes checkType to "2" without reloading the child list;
			// this disables long-press revocation and sets the tab used by later cache writes.
			case R.id.tv_leave:
				isTheSchoolCheck = false;
				selectCheck();
				checkType = "2";
				setRightButtonText(R.string.select_all);
				isSelectAll = true;
				break;
			case R.id.tv_time_statistics:
				Time time = new Time();
				time.setToNow();
				// The picker opens on today's date. Picking a date stores the zero-padded query
				// date, clears the list and restarts paging from page 1.
				DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						tv_time_statistics.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
						mTime = String.format(Locale.getDefault(), "%04d-%02d-%02d",year, (monthOfYear+1), dayOfMonth);
						page = 1;
						statisticsData.clear();
						statisticsAdapter.notifyDataSetChanged();
						getStatistics();
					}
				}, time.year, time.month, time.monthDay);
				dialog.show();
				break;
		}
	}
	/**
	 * Both tabs lose their underline first, then the active tab gets it, so exactly one tab is
	 * underlined after every call.
	 */
	private void selectCheck() {
		tv_leave.setCompoundDrawables(null, null, null, null);
		tv_check.setCompoundDrawables(null, null, null, null);
		if(isTheSchoolCheck){
			Drawable image = getResources().getDrawable(R.drawable.check_state_line);
			// The top bound of 2 shifts the underline drawable down by 2 pixels inside its own
			// box.
			image.setBounds(0, 2, image.getMinimumWidth(), image.getMinimumHeight());
			tv_check.setCompoundDrawables(null, null, null, image);   
			tv_check.setTextColor(0xFFFF0000);
			tv_leave.setTextColor(0xFF000000);
			btn_checkin.setText(R.string.checkin);
			btn_takeTimeOff.setText(R.string.ask_for_leave);
			view.setVisibility(View.VISIBLE);
			btn_checkin.setVisibility(View.VISIBLE);
			btn_takeTimeOff.setVisibility(View.VISIBLE);
			btn_leave.setVisibility(View.GONE);
			findViewById(R.id.rl_checkState).setVisibility(View.VISIBLE);
			findViewById(R.id.statisticsLayer).setVisibility(View.GONE);
			findViewById(R.id.layer2).setVisibility(View.VISIBLE);
		}else{
			Drawable image = getResources().getDrawable(R.drawable.check_state_line);
			image.setBounds(0, 2, image.getMinimumWidth(), image.getMinimumHeight());
			tv_leave.setCompoundDrawables(null, null, null, image);   
			tv_leave.setTextColor(0xFFFF0000);
			tv_check.setTextColor(0xFF000000);
			btn_checkin.setText(R.string.leave_school);
			btn_takeTimeOff.setText(R.string.stay_over_night);
			view.setVisibility(View.GONE);
			btn_checkin.setVisibility(View.GONE);
			btn_takeTimeOff.setVisibility(View.GONE);
			btn_leave.setVisibility(View.GONE);
			findViewById(R.id.rl_checkState).setVisibility(View.GONE);
			findViewById(R.id.statisticsLayer).setVisibility(View.VISIBLE);
			findViewById(R.id.layer2).setVisibility(View.GONE);

			// Statistics are fetched automatically only when the list is empty, so returning to
			// this tab keeps earlier pages until a refresh or date change.
			if (statisticsData.size() == 0){
				getStatistics();
			}
		}
	}
	/**
	 * Creates the loading dialog once and starts its frame animation; request callbacks check for
	 * null, so the dialog only shows after this has run.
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
		// Dismisses a dialog that is still showing before the activity goes, then drops the
		// reference.
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
		}
	}
	/**
	 * The popup holds the personal-leave and sick-leave buttons, whose clicks go to this
	 * activity's onClick. It is half the screen width, and it is focusable and outside-touchable
	 * with a background set, so touches outside close it.
	 */
	private void initPopupWindow() {
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		popupLayout = inflater.inflate(R.layout.ui_popupwindow_btn, null);

		popupLayout.findViewById(R.id.leaveOfAbsence).setOnClickListener(this);
		popupLayout.findViewById(R.id.sickLeave).setOnClickListener(this);

		popupWindow = new PopupWindow(popupLayout, ContextUtils.getMetrics(this).widthPixels/2,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_OUTSIDE reaches this interceptor because outside touches are enabled;
				// consuming it closes the popup.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
	}
	/**
	 * Toggles the popup, placing it at the bottom-right of the root layout, raised by the button's
	 * height so it sits above the button bar.
	 */
	private void showPopupWindow() {
		if(popupWindow != null){
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAtLocation((View) findViewById(R.id.rl_checkForTeacher),
						Gravity.BOTTOM | Gravity.RIGHT, 0, btn_takeTimeOff.getHeight());
			}
		}
	}
	/**
	 * Writes one cache row per child, keyed by user, class and tab type. The callers shown delete
	 * that tab's rows first, so the cache mirrors the current list; a null list writes nothing.
	 */
	private void saveCheckKidsInfo(Entities<ClassSonInfoNET> list, String schoolType) {

		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ClassSonInfoSQL infoSQL = new ClassSonInfoSQL();
				infoSQL.setUser_id(user_id);
				infoSQL.setClass_id(class_id);
				infoSQL.setSon_id(list.get(i).getSonid());
				infoSQL.setSon_name(list.get(i).getSon_name());
				infoSQL.setSon_sex(list.get(i).getSon_sex());
				infoSQL.setTitleImg(list.get(i).getTitleimg());
				infoSQL.setType(list.get(i).getType());
				infoSQL.setSchool_type(schoolType);
				dBadapter.insert(infoSQL);
			}
		}
	}
	/**
	 * On an empty or null query result it returns false and leaves checkList unchanged; otherwise
	 * it replaces checkList with the cached children and their stored types. The callers shown
	 * ignore the return value.
	 */
	private boolean getCheckKidsInfo(String schoolType) {

		boolean flag;
		ArrayList<ClassSonInfoSQL> kidsList = dBadapter.query(user_id,class_id,schoolType);

		if (null == kidsList || kidsList.size() == 0) {
			flag = false;
		} else {
			checkList.clear();
			for (int i = 0; i < kidsList.size(); i++) {
				ClassSonInfoSQL patriarch = kidsList.get(i);
				ClassSonInfoNET infoNET = new ClassSonInfoNET();
				infoNET.setSonid(patriarch.getSon_id());
				infoNET.setSon_name(patriarch.getSon_name());
				infoNET.setSon_sex(patriarch.getSon_sex());
				infoNET.setTitleimg(patriarch.getTitleImg());
				Log.i("签到类型   "+patriarch.getType());
				infoNET.setType(patriarch.getType());
				checkList.add(infoNET);
			}
			flag = true;
		}

		return flag;
	}
	/**
	 * Updates one child's cached row under the given tab. Nothing happens when infoNET is null,
	 * for example when the answering son_id is not in the list.
	 */
	private void updateCheckKidsInfo(ClassSonInfoNET infoNET, String schoolType) {
		if (infoNET != null) {
			ClassSonInfoSQL infoSQL = new ClassSonInfoSQL();
			infoSQL.setUser_id(user_id);
			infoSQL.setClass_id(class_id);
			infoSQL.setSon_id(infoNET.getSonid());
			infoSQL.setSon_name(infoNET.getSon_name());
			infoSQL.setSon_sex(infoNET.getSon_sex());
			infoSQL.setTitleImg(infoNET.getTitleimg());
			infoSQL.setType(infoNET.getType());
			infoSQL.setSchool_type(schoolType);
			dBadapter.update(infoSQL);
		}
	}
	/**
	 * Offline or on request error, the grid is filled from the cache for the given type. On
	 * success, checkList is rebuilt from data.son_data in server order and that type's cache is
	 * replaced. The parameter shadows the checkType field.
	 */
	private void sonCheckData(final String checkType) {
		if (!NetUtil.checkNetWorkStatu(CheckKids.this)) {
			Toaster.toaster(CheckKids.this, "无法连接服务器，请检查网络设置");
			getCheckKidsInfo(checkType);
			adapter.notifyDataSetChanged();
		}else{
			initDialog();
			RequestUtils.getSonInfo(CheckKids.this, new StringRequestListener(CheckKids.this) {

				@Override
				public void onError(int errorCode, String message) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					getCheckKidsInfo(checkType);
					adapter.notifyDataSetChanged();
				}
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
					try {
						com.alibaba.fastjson.JSONObject json = JSON.parseObject(object);
						if (json.getJSONObject("status").getIntValue("succeed") == 1) {
							// The list is cleared only once the server reports success, so a
							// failed reply keeps the children already on screen.
							checkList.clear();
							storePatriarchList.clear();
							Log.i(json.toString());
							com.alibaba.fastjson.JSONObject data = json.getJSONObject("data");
							String class_name = data.getString("calss_name");
							Log.e(class_name);

							JSONArray son_data = data.getJSONArray("son_data");
							for (int i = 0; i < son_data.size(); i++) {
								com.alibaba.fastjson.JSONObject sonData = son_data.getJSONObject(i);
								String titleimage = sonData.getString("titleimg");
								String son_name = sonData.getString("son_name");
								String son_sex = sonData.getString("son_sex");
								String son_id = sonData.getString("son_id");
								String type = sonData.getString("type");
								ClassSonInfoNET infoNET = new ClassSonInfoNET();
								infoNET.setSonid(son_id);
								infoNET.setSon_name(son_name);
								infoNET.setSon_sex(son_sex);
								infoNET.setTitleimg(titleimage);
								infoNET.setType(type);
								checkList.add(infoNET);
							}
							adapter.notifyDataSetChanged();
							dBadapter.delete(user_id,class_id,checkType);
							saveCheckKidsInfo(checkList, checkType);
						} else {
							Toaster.toaster(json.getJSONObject("status").getString("error_desc"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, checkType);
		}
	}
	/**
	 * Sends one sign request for a single child and type. The reply carries the son_id and the
	 * resulting type, which are applied to the first matching child and saved as that child's
	 * cache row under the current checkType.
	 */
	private void postSign(final String son_id, final String type) {

		if (!NetUtil.checkNetWorkStatu(CheckKids.this)) {
			Toaster.toaster(CheckKids.this, "无法连接服务器，请检查网络设置");
			return;
		}
		initDialog();
		RequestUtils.postSign(CheckKids.this, new StringRequestListener(CheckKids.this) {

			@Override
			public void onError(int errorCode, String message) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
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
				try {
					com.alibaba.fastjson.JSONObject json = JSON.parseObject(object);
					Log.i(json.toString());
					if (json.getJSONObject("status").getIntValue("succeed") == 1) {
						com.alibaba.fastjson.JSONObject data = json.getJSONObject("data");
						String SonID = data.getString("son_id");
						String Type = data.getString("type");
						ClassSonInfoNET infoNET = null;
						for (int i = 0; i < checkList.size(); i++) {
							// The search stops at the first match; if no child matches, infoNET
							// stays null and updateCheckKidsInfo writes nothing.
							if (checkList.get(i).getSonid().equals(SonID)){
								checkList.get(i).setType(Type);
								infoNET = checkList.get(i);
								break;
							}
						}
						adapter.notifyDataSetChanged();
						updateCheckKidsInfo(infoNET, checkType);
					} else {
						Toaster.toaster(json.getJSONObject("status").getString("error_desc"));

						// After the error toast, error code "1001" triggers a full reload of the
						// child list for the current tab.
						if ("1001".equals(json.getJSONObject("status").getString("error_code"))){
							sonCheckData(checkType);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "" + son_id, "" + type);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume so a conflict flagged while the screen was hidden still shows
		// the dialog; confirming calls HXlogout and cancelling does nothing.
		if (OperateSharePreferences.getInstance().IsConnectionConflict()){
			DialogUtils.connectionConflictDialog(CheckKids.this, new DialogUtils.OnDialogClickListener() {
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
		Log.i("账号再其他设备登录 --- "+TAG);
		DialogUtils.connectionConflictDialog(CheckKids.this, new DialogUtils.OnDialogClickListener() {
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
