/*
 * Shows a teacher a month calendar of their class's attendance, loading it from the server and
 * caching it in a local database. onCreate reads the user and class ids, builds the grid cells for
 * the current month, then asks the server for that month. The arrows, a horizontal swipe and the
 * date picker rebuild the cells and fill them only from the cache, while the "today" button
 * fetches from the server again. All paths share the year, month and day fields and the
 * calendarInfo cell list behind the grid adapter; the month's first day sits at index firstBlank
 * in that list. Tapping a day cell writes a one-line summary into the details list below the grid.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.CheckHistoricalForTeacherAdapter;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

import net.bravatra.library.db.CheckHistoricalTeacherDao;
import net.bravatra.library.entity.CheckHistoricalTeacherInfoNET;
import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.KidsCheckTeacherInfoSQL;
import net.bravatra.library.entity.KidsInfo;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.DateUtils;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.NetUtil;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.view.ScrollListView;
import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

public class CheckHistoricalTeacher extends MyBaseActivity implements View.OnClickListener{
	/**
	 * Local cache of per-day attendance rows, queried and replaced a whole month at a time, keyed
	 * by user id, class id and a "year_month" string.
	 */
	CheckHistoricalTeacherDao dBadapter;

	private TextView new_date;
	private ImageView iv_lastMonth;
	private ImageView iv_nextMonth;
	private GridView gv_calendar;

	private CheckHistoricalForTeacherAdapter adapter;
	/**
	 * Cells backing the calendar grid: leading blanks, one cell per day, then trailing blanks.
	 * Every rebuild clears and refills this same list, so the adapter built in initView never
	 * needs replacing.
	 */
	private Entities<CheckHistoricalTeacherInfoNET> calendarInfo;

	private ScrollListView detailsListView;
	/**
	 * Backing list for the details view; it holds at most one line, which is cleared whenever the
	 * shown month changes.
	 */
	private ArrayList<String> detailsList = new ArrayList<String>();
	private ArrayAdapter<String> detailsListAdapter;

	private DatePickerDialog mDatePickerDialog;

	String user_id;
	String class_id;
	Handler mHandler = new Handler();
	private ScrollView scrollView;
	/**
	 * Day of month that is selected or carried across month changes; it is stamped on every cell
	 * as the "today" date.
	 */
	private int day;

	private Dialog mDialog;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	TAG = "考勤记录(老师)";
    	setSubContentView(R.layout.ui_check_for_parent);
    	user_id = OperateSharePreferences.getInstance().getUserId();
    	class_id = OperateSharePreferences.getInstance().getUserClassId();
    	dBadapter = CheckHistoricalTeacherDao.getCheckHistoricalTeacherDao(this);
    	initHead();
    	initView();
    	// Must run after initView, which sets year and month to the current date; otherwise both
    	// would still be 0.
    	sonCheckHistorical(year + "", month + "");
    	// Created last, so dispatchTouchEvent has to skip the detector while it is still null.
    	gestureDetector = new GestureDetector(this, onGestureListener);
    }

	private int year;
	private int month;


	private void initHead() {
		setLineVisibility(View.GONE);
		setTitle("考勤记录");
		setLeftButtonVisibility(View.VISIBLE);
		setRightButtonVisibility(View.VISIBLE);
		setRightButtonText("今天");
		setRightButtonColor(getResources().getColor(R.color.green));
		setRightButtonColor(getResources().getColor(R.color.transparent));
		setRightButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the arrows, swipes and date picker, this button also refetches from the
				// server, after rebuilding the grid for today's month.
				Time time = new Time();
				time.setToNow();
				year = time.year;
				month = time.month + 1;
				day = time.monthDay;
				calendarInfo.clear();
				initCalendarDated(year, month, day);
				adapter.setSelectDate(day); //设置当前选中的日期
				adapter.notifyDataSetChanged();
				new_date.setText(year + "年" + month + "月");
				adapter.setSelectDate(-1);
				sonCheckHistorical(year+"", month+"");
			}
		});
	}

	private void initView() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		new_date = (TextView) findViewById(R.id.new_date);
		iv_lastMonth = (ImageView) findViewById(R.id.iv_lastMonth);
		iv_nextMonth = (ImageView) findViewById(R.id.iv_nextMonth);
		gv_calendar = (GridView) findViewById(R.id.gv_calendar);
		detailsListView = (ScrollListView) findViewById(R.id.detailsList);

		Time time=new Time();
		time.setToNow();

		year = time.year;
		// Time.month counts from 0, so one is added to get the 1–12 month used everywhere else
		// here.
		month = time.month+1;
		day = time.monthDay;
		new_date.setText(year +"年"+month+"月");

		// 数据
		calendarInfo = new Entities<CheckHistoricalTeacherInfoNET>();
		// The new list is empty, so no clear is needed before this first build.
		initCalendarDated(year, month, day);

		// 网格
		adapter = new CheckHistoricalForTeacherAdapter(this,calendarInfo);
		gv_calendar.setAdapter(adapter);

		// 上月 / 下月
		iv_lastMonth.setOnClickListener(this);
		iv_nextMonth.setOnClickListener(this);
		new_date.setOnClickListener(this);

		gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Blank padding cells have calendar date 0, so taps on them do nothing.
				int day = calendarInfo.get(position).getCalendarDate();

				if (day != 0) { // 当前选择项有数据才操作
					adapter.setSelectDate(day);
					adapter.notifyDataSetChanged();

					refreshdetailsList(position);
					// Posted so the scroll runs after the details list has been laid out with its
					// new line; scrolling at once could stop short of the bottom.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							scrollView.fullScroll(ScrollView.FOCUS_DOWN);//控制scrollView的滑动
						}

					});
				}
			}
		});

		detailsListAdapter = new ArrayAdapter<String>(this,R.layout.item_check_details,detailsList);
		detailsListView.setAdapter(detailsListAdapter);
	}

	private int firstBlank = 0;
	private int lastBlank = 0;
	/**
	 * Appends cells to calendarInfo without clearing it, so each caller clears first. The leading
	 * blank count comes from DateUtils.getWeekdayOfMonth and is kept in firstBlank for mapping
	 * server days to cells. Trailing blanks are added until the size is 28, 35 or 42. For example,
	 * 3 leading blanks and 31 days give 34 cells, and one more blank makes 35.
	 */
	private void initCalendarDated(int year,int month,int day) {
		int week = DateUtils.getWeekdayOfMonth(year, month);
		firstBlank = 0;
		for (int j = 0; j < week; j++) {
			CheckHistoricalTeacherInfoNET day_info =new CheckHistoricalTeacherInfoNET();
			day_info.setCalendarDate(0);
			day_info.setTodayDate(day);
				calendarInfo.add(day_info);
			firstBlank++;
		}
		for (int i = 1; i <= DateUtils.getDaysOfMonth(year, month); i++) {
			CheckHistoricalTeacherInfoNET day_info =new CheckHistoricalTeacherInfoNET();
			day_info.setCalendarDate(i);
			day_info.setTodayDate(day);
			calendarInfo.add(day_info);
		}

		// 补齐到整周
		lastBlank = 0;
		// At most 6 trailing blanks are ever needed. The largest case is 6 leading blanks plus 31
		// days, which gives 37 cells, and 5 more reach 42.
		for (int j = 0; j < 6; j++) {
			if (calendarInfo.size() / 7.0 == 4 || calendarInfo.size() / 7.0 == 5|| calendarInfo.size() / 7.0 == 6)
				break;
			CheckHistoricalTeacherInfoNET day_info =new CheckHistoricalTeacherInfoNET();
			day_info.setCalendarDate(0);
			day_info.setTodayDate(day);
			calendarInfo.add(day_info);
			lastBlank++;
		}
	}

	private GestureDetector gestureDetector;
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {

		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		public void onShowPress(MotionEvent e) {
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
			return false;
		}

		public void onLongPress(MotionEvent e) {
		}

		// Only horizontal distance is checked: a finger moving more than RIGHT_INDEX pixels right
		// shows the previous month, and one moving that far left shows the next. The fling is
		// reported as handled either way.
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			float diffX = e2.getX() - e1.getX();
			float diffY = e2.getY() - e1.getY();
			if (diffX > RIGHT_INDEX) { // 规定手指滑动的最小距离为 RIGHT_INDEX
				doResult(RIGHT); // 向右滑动，上月
			} else if (diffX < -RIGHT_INDEX) {
				doResult(LEFT); // 向左滑动，下月
			}

			return true;
		}

		public boolean onDown(MotionEvent e) {
			return false;
		}
	};

	private static int RIGHT = 0;
	private static int LEFT = 1;
	/**
	 * Same steps as the arrow buttons: shift the month and rebuild the cells, fill them from the
	 * cache only, refresh the grid, and empty the details list.
	 */
	private void doResult(int action) {
		if (action == RIGHT) {
			this.lastMonth();
			getHistoricalBySQL(year+"", month+"");
			adapter.notifyDataSetChanged();
			detailsList.clear();
			detailsListAdapter.notifyDataSetChanged();
		} else if (action == LEFT) {
			this.nextMonth();
			getHistoricalBySQL(year+"", month+"");
			adapter.notifyDataSetChanged();
			detailsList.clear();
			detailsListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Minimum horizontal fling distance in pixels before a swipe changes the month.
	 */
	private static int RIGHT_INDEX = 100;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.new_date) {
			// The picker always opens on the current date, not on the month being shown.
			// Calendar.MONTH counts from 0, which is the form the picker expects.
			Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			mDatePickerDialog = new DatePickerDialog(CheckHistoricalTeacher.this,
					mDateSetListener, mYear, mMonth, mDay);
			mDatePickerDialog.setCanceledOnTouchOutside(true);
			mDatePickerDialog.show();
		}
		else if (id == R.id.iv_lastMonth) {
			this.lastMonth();
			getHistoricalBySQL(year+"", month+"");
			adapter.notifyDataSetChanged();
			detailsList.clear();
			detailsListAdapter.notifyDataSetChanged();
		} else if (id == R.id.iv_nextMonth) {
			this.nextMonth();
			getHistoricalBySQL(year+"", month+"");
			adapter.notifyDataSetChanged();
			detailsList.clear();
			detailsListAdapter.notifyDataSetChanged();
		}
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int myear, int monthOfYear,
				int dayOfMonth) {
			year = myear;
			// The picker's month counts from 0, so one is added before it is shown and used as a
			// key.
			month = monthOfYear + 1;
			day = dayOfMonth;
			new_date.setText(year + "年" + month + "月");
			calendarInfo.clear();
			initCalendarDated(year, month, day);
			adapter.setSelectDate(day); // 设置当前选中的日期
			getHistoricalBySQL(year + "", month + "");
			adapter.notifyDataSetChanged();
			detailsList.clear();
			detailsListAdapter.notifyDataSetChanged();
		}
	};

	private void nextMonth() {
		// Rolls past December: month 12 becomes month 1 of the next year. The day field is kept as
		// it is.
		if ((month + 1) == 13) {
			year = year + 1;
			month = 1;
		} else {
			month = month + 1;
		}
		new_date.setText(year + "年" + month + "月"); // 设置当前显示年月

		calendarInfo.clear();
		initCalendarDated(year, month, day);
	}


	private void lastMonth() {
		// Rolls back past January: month 1 becomes month 12 of the previous year.
		if ((month - 1) == 0) {
			year = year - 1;
			month = 12;
		} else {
			month = month - 1;
		}
		new_date.setText(year + "年" + month + "月");  //设置当前显示年月
		calendarInfo.clear();
		initCalendarDated(year, month, day);
	}

	/**
	 * Picks the summary by the cell's sign_info. "All signed in" gives a completion line, and null
	 * or "no record" leaves the list empty. Any other value lists the absent children's names,
	 * joined with ", ", followed by an absence note.
	 */
	private void refreshdetailsList(int position){
		if ("全部签到".equals(calendarInfo.get(position).getSign_info())) {
			detailsList.clear();
			detailsList.add(year+"年"+month+"月"+calendarInfo.get(position).getCalendarDate()+"号    "+ "宝宝全部签到完毕");
			detailsListAdapter.notifyDataSetChanged();
		}
		else if (calendarInfo.get(position).getSign_info() == null || "木有记录".equals(calendarInfo.get(position).getSign_info())) {
			detailsList.clear();
			detailsListAdapter.notifyDataSetChanged();
		}
		else {
			int day = calendarInfo.get(position).getCalendarDate();
			detailsList.clear();
			String name = "";
			ArrayList<KidsInfo> kidsInfos = calendarInfo.get(position).getKidsInfoList();
			for (int i = 0; kidsInfos != null && i < kidsInfos.size(); i++){
				if (i > 0) {
					name += ", ";
				}
				name += kidsInfos.get(i).getSon_name();
			}
			detailsList.add(year+"年"+month+"月"+day+"号    "+ name+"缺勤");
			detailsListAdapter.notifyDataSetChanged();
		}
	}




	/**
	 * Builds the key as year + "_" + month without zero padding, so month 3 gives "…_3", matching
	 * what the save path writes. Rows are applied by position: row i goes onto cell i, up to
	 * whichever list is shorter. Names and ids are split on "_" and paired index by index, up to
	 * the shorter array. The result is true only when at least one row was found.
	 */
	private boolean getHistoricalBySQL(String year, String month){
		boolean isOperator = false;
		String yearMonth = year+"_"+month;
		ArrayList<KidsCheckTeacherInfoSQL> infoSQL = dBadapter.queryByMonth(user_id, class_id, yearMonth);
		if (infoSQL != null && infoSQL.size() > 0){
			isOperator = true;
			for (int i = 0; i < infoSQL.size() && i < calendarInfo.size(); i++) {
				calendarInfo.get(i).setSign_info(infoSQL.get(i).getSign_info());
				calendarInfo.get(i).setCount(infoSQL.get(i).getCount());

				String[] sonNameList = infoSQL.get(i).getAbsence_kids().split("_");
				String[] sonIdList = infoSQL.get(i).getAbsence_id().split("_");
				ArrayList<KidsInfo> kidsInfoList = new ArrayList<KidsInfo>();
				for (int j = 0; j < sonNameList.length && j <sonIdList.length; j++){
					KidsInfo info = new KidsInfo();
					info.setSon_name(sonNameList[j]);
					info.setSon_id(sonIdList[j]);
					kidsInfoList.add(info);
				}
				calendarInfo.get(i).setKidsInfoList(kidsInfoList);
			}
		}
		return isOperator;
	}

	/**
	 * Writes one row for every cell in the list, blanks included, with the day number taken as
	 * position + 1. The key uses the year and month fields, not the month of the request. Names
	 * and ids are joined with "_" so that getHistoricalBySQL can split them back apart.
	 */
	private void saveHistoricalBySQL(Entities<CheckHistoricalTeacherInfoNET> calendarInfos){
		for (int i = 0; i < calendarInfos.size(); i++) {
			KidsCheckTeacherInfoSQL infoSQL = new KidsCheckTeacherInfoSQL();
			infoSQL.setDay(i + 1 + "");
			infoSQL.setYearMonth(year + "_" + month);
			infoSQL.setUser_id(user_id);
			infoSQL.setClass_id(class_id);

			infoSQL.setSign_info(calendarInfos.get(i).getSign_info());
			infoSQL.setCount(calendarInfos.get(i).getCount());

			String sonName = "";
			String sonId = "";
			ArrayList<KidsInfo> kidsInfoList = calendarInfos.get(i).getKidsInfoList();
			for (int j = 0; kidsInfoList != null && j < kidsInfoList.size(); j++) {
				if (j > 0) {
					sonName += "_";
					sonId += "_";
				}
				sonName += (kidsInfoList.get(j).getSon_name());
				sonId += (kidsInfoList.get(j).getSon_id());
			}
			infoSQL.setAbsence_kids(sonName);
			infoSQL.setAbsence_id(sonId);
			dBadapter.insert(infoSQL);
		}
	}


	/**网络请求，获取网络孩子考勤信息**/
	private void sonCheckHistorical(final String checkYear, final String checkMonth) {
		// Without a connection, the month is filled from the cache after a toast.
		if (NetUtil.checkNetWorkStatu(this)) {
			// The dialog is created only once and reused for later requests.
			initDialog();

			RequestUtils.getCheckHistoricalForTeacher(this, new StringRequestListener(this) {
				@Override
				public void onPreExecute() {
					if (mDialog != null && !mDialog.isShowing()) {
						mDialog.show();
					}
				}

				@Override
				public void onError(int errorNo, String strMsg) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					// A failed request falls back to the cached rows for the requested month.
					getHistoricalBySQL(checkYear, checkMonth);
					adapter.notifyDataSetChanged();
					detailsList.clear();
					detailsListAdapter.notifyDataSetChanged();
				}

				@Override
				public void onResponse(String response) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					// A response for a month that is no longer shown is dropped.
					if (!checkYear.equals(year + "") || !checkMonth.equals(month + "")) {
						return;
					}
					try {
						JSONObject jo = JSON.parseObject(response);
						Log.e("宝宝签到信息   " + jo.toString());
						// Only a status.succeed value of 1 is treated as success; otherwise the
						// server's error_desc is shown and the cells are left unchanged.
						if (jo.getJSONObject("status").getIntValue("succeed") == 1) {

							JSONObject data = jo.getJSONObject("data");
							// data is keyed by day number as a string, "1" up to the month's
							// length. Day i+1 goes to cell firstBlank + i, skipping the leading
							// blanks.
							for (int i = 0; i < DateUtils.getDaysOfMonth(year, month); i++){
								JSONObject day = data.getJSONObject(i + 1 +"");
								calendarInfo.get(firstBlank + i).setSign_info(day.getString("sign_info"));
								// For "no record" and "all signed in", only sign_info is stored;
								// count and the absent list are not touched.
								if ("木有记录".equals(day.getString("sign_info")) || "全部签到".equals(day.getString("sign_info"))){

								}
								else {
									Integer count = day.getInteger("count");
									calendarInfo.get(firstBlank + i).setCount(count);

									JSONArray typeArray = null;
									// son_list is read only when count is nonzero; otherwise the
									// cell gets an empty absent list.
									if (count != 0) {
										typeArray = day.getJSONArray("son_list");
									}

									ArrayList<KidsInfo> kidsInfoList = new ArrayList<KidsInfo>();
									for (int j = 0; typeArray != null && j < typeArray.size(); j++){
										JSONObject kidsInfo = (JSONObject) typeArray.get(j);
										KidsInfo kids = new KidsInfo();
										kids.setSon_name(kidsInfo.getString("son_name"));
										kids.setSon_id(kidsInfo.getString("son_id"));
										kidsInfoList.add(kids);
									}
									calendarInfo.get(firstBlank + i).setKidsInfoList(kidsInfoList);
								}
							}
							adapter.notifyDataSetChanged();
							detailsList.clear();
							detailsListAdapter.notifyDataSetChanged();

							// 数据库操作
							if (dBadapter.deleteByMonth(user_id, class_id, checkYear+"_"+checkMonth)){
								Log.i("删除当月数据");
							}

							saveHistoricalBySQL(calendarInfo);
						}
						else {
							Toaster.toaster(jo.getJSONObject("status").getString("error_desc"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toaster.toaster(CheckHistoricalTeacher.this, "更新签到信息失败");
						calendarInfo.clear();
						initCalendarDated(year, month, day);
						getHistoricalBySQL(checkYear, checkMonth);
						adapter.notifyDataSetChanged();
						detailsList.clear();
						detailsListAdapter.notifyDataSetChanged();
					}
				}
			}, checkYear, checkMonth);
		}
		else {
			Toaster.toaster(this, "更新签到信息失败，请检查网络设置");
			getHistoricalBySQL(checkYear, checkMonth);
			adapter.notifyDataSetChanged();
			detailsList.clear();
			detailsListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so a conflict flagged while this screen was in the background
		// still shows the dialog; confirming logs out.
		if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
			DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener(){

				@Override
				public void onCancelClickListener() {}

				@Override
				public void onConfirmClickListener() {
					LoginHttp.getLoginHttp().HXlogout();
				}});
		}
	}

	@Override
	public void connectionConflict() {
		super.connectionConflict();
		Log.i("账号再其他设备登录 --- "+TAG);
		DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener(){

			@Override
			public void onCancelClickListener() {
			}

			@Override
			public void onConfirmClickListener() {
				LoginHttp.getLoginHttp().HXlogout();
			}});
	}

	public void initDialog(){
		if (mDialog == null){
			mDialog = new Dialog(this, R.style.dialog_transparent);
			mDialog.setContentView(R.layout.dialog_loading);

			ImageView load = (ImageView) mDialog.findViewById(R.id.load);
			// The loading image's drawable must be an AnimationDrawable, or this cast throws. It
			// is started once, when the dialog is first built.
			AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
			anim.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A dialog still showing after its activity is destroyed leaks its window. Clearing the
		// field also lets initDialog build a fresh dialog if it is ever called again.
		if (mDialog != null){
			if (mDialog.isShowing()){
				mDialog.dismiss();
			}
			mDialog = null;
		}
	}
}
