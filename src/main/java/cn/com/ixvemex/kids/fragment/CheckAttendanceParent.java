/*
 * Shows a parent a month grid of a child's attendance, plus a list of the records for a tapped
 * day. The grid lives in calendarInfo. initCalendarDated rebuilds it each time the year or month
 * changes, as leading blank cells, one cell per day, then trailing blanks that fill whole weeks.
 * sonCheckHistorical fills the grid from the network and, after a successful reply, replaces that
 * month in the local database. getHistoricalBySQL reads from that database instead when offline,
 * on request errors, and when browsing with the arrows, flings or date picker. user_id and son_id
 * are assigned only in update, so database calls made before it run with null ids.
 */
package cn.com.ixvemex.kids.fragment;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.CheckHistoricalForParentAdapter;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import net.bravatra.library.db.CheckHistoricalParentDao;
import net.bravatra.library.entity.CheckHistoricalParentInfoNET;
import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.KidsCheckParentInfoSQL;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.DateUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.NetUtil;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.Utils;
import net.bravatra.library.view.ScrollGridView;
import net.bravatra.library.view.ScrollListView;
import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

public class CheckAttendanceParent extends BaseFragment implements View.OnClickListener{
	private TextView new_date;
	private ImageView iv_lastMonth;
	private ImageView iv_nextMonth;
	private ScrollGridView gv_calendar;
	private CheckHistoricalForParentAdapter adapter;
	private ScrollListView detailsListView;
	private ArrayAdapter<String> detailsListAdapter;
	
	private DatePickerDialog mDatePickerDialog;
	//日历数据实体
	private Entities<CheckHistoricalParentInfoNET> calendarInfo = new Entities<CheckHistoricalParentInfoNET>();
	//当月签到列表
	private ArrayList<String> detailsList = new ArrayList<String>();
	//滑动手势
	private static int RIGHT = 0;
	/**
	 * doResult compares against RIGHT (0) and LEFT (1) to choose the previous or the next month.
	 */
	private static int LEFT = 1;
	private int page = 1;
	
	/**
	 * Reset and recounted by every initCalendarDated call; onResponse uses it as the grid offset
	 * of day 1, writing day i+1 into cell firstBlank+i.
	 */
	private int firstBlank = 0;			//当月1号前的空白项目数
	private int lastBlank = 0;			//当月末尾空白项目数
	private int year;					//当前展示日历的年
	private int month;					//当前展示日历的月
	/**
	 * Copied into every cell as todayDate, and the tap handler refuses dates above it unless the
	 * shown month is earlier than the current one; month navigation keeps it unchanged.
	 */
	private  int day;							//日历的这个月计算所用的当天
	
	private Dialog mDialog;
	/**
	 * Obtained once in onCreateView, when the layout is first inflated.
	 */
	CheckHistoricalParentDao dBadapter;
	private boolean isAdd;
	/**
	 * Set only in update, from shared preferences.
	 */
	String user_id;
	String son_id;
	private GestureDetector gestureDetector;
	private GestureDetector.OnGestureListener onGestureListener=new GestureDetector.OnGestureListener() {
		
		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			return false;
		}
		
		@Override
		public void onShowPress(MotionEvent arg0) {
			
		}
		
		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent arg0) {
			
		}
		
		// A horizontal fling longer than 100 pixels changes month: a rightward drag (x > 100) goes
		// back a month through RIGHT, and a leftward one goes forward. Returning true consumes
		// every fling, including short ones that change nothing.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			float x = e2.getX() - e1.getX();
			float y = e2.getY() - e1.getY();

			if (x > 100) {
				doResult(RIGHT);
			} else if (x < -100) {
				doResult(LEFT);
			}
			return true;
		}
		
		@Override
		public boolean onDown(MotionEvent arg0) {
			return false;
		}
	};
	View mContainer;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The inflated view is cached in mContainer and reused when the fragment's view is
		// recreated. It must first be detached from its old parent, because a view that has a
		// parent cannot be added to another. So initView and the DAO lookup run only on the first
		// inflation.
		if (mContainer != null) {  
            ViewGroup parent = (ViewGroup) mContainer.getParent();  
            if (parent != null) {  
                parent.removeView(mContainer);  
            }  
        } else {  
            mContainer = inflater.inflate(R.layout.ui_check_for_parent, container, false);  
            dBadapter = CheckHistoricalParentDao.getCheckHistoricalParentDao(getActivity());
            initView();
        }  
        return mContainer;  
	}
	
	/**
	 * Requests the displayed month from the network; sonCheckHistorical itself falls back to the
	 * database when offline or on error.
	 */
	public void update(){
		user_id = OperateSharePreferences.getInstance().getUserId();
		son_id = OperateSharePreferences.getInstance().getUserSonId();
		//获取宝宝签到记录
		sonCheckHistorical(year + "", month+"");
	}
	
	/**
	 * Binds views, sets the shown month to today, builds the grid and attaches adapters. Both
	 * adapters are built around calendarInfo and detailsList, so later code changes these lists in
	 * place and calls notifyDataSetChanged instead of replacing them.
	 */
	private void initView() {
		new_date = (TextView) mContainer.findViewById(R.id.new_date);
		iv_lastMonth = (ImageView) mContainer.findViewById(R.id.iv_lastMonth);
		iv_nextMonth = (ImageView) mContainer.findViewById(R.id.iv_nextMonth);
		gv_calendar = (ScrollGridView) mContainer.findViewById(R.id.gv_calendar);
		detailsListView = (ScrollListView) mContainer.findViewById(R.id.detailsList);
		
		//获取当前日期
		Time time = new Time();   
		time.setToNow();
		year = time.year;
		// Time.month is zero-based, so a stored value of 2 means month 3.
		month = time.month + 1;
		day = time.monthDay;
		new_date.setText(year + "年" + month + "月");
		//根据date初始化日历界面
		initCalendarDated(year, month, day);
		//初始化gridview对应的adapter
		adapter = new CheckHistoricalForParentAdapter(getActivity(), calendarInfo);
		gv_calendar.setAdapter(adapter);

		//为空间设置监听
		iv_lastMonth.setOnClickListener(this);
		iv_nextMonth.setOnClickListener(this);
		
		//单项项目的点击事件
		gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Blank cells (date 0) are not selectable, nor are dates after the reference day
				// unless the shown month is before the current month.
				Calendar now = Calendar.getInstance();
				// pastMonth is true for any month before the current calendar month, for example
				// month 2 of the current year while it is now month 5.
				boolean pastMonth = year < now.get(Calendar.YEAR) || (year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1);
				// Example: in the current month with todayDate 15, tapping 20 does nothing, while
				// in an earlier month any non-blank day can be tapped.
				if(calendarInfo.get(position).getCalendarDate() == 0 || (!pastMonth && calendarInfo.get(position).getCalendarDate() > calendarInfo.get(position).getTodayDate())){
					return;
				}
				int day = calendarInfo.get(position).getCalendarDate();
				// The selection is stored as a day number, not a grid position.
				adapter.setSelectDate(day);
				adapter.notifyDataSetChanged();
				refreshdetailsList(position);
			}
			
		});
		
		detailsListAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_check_details, detailsList);
		detailsListView.setAdapter(detailsListAdapter);
		
	}
	
	/**
	 * Same steps as the arrow buttons in onClick: move the month, rebuild the grid, fill it from
	 * the database only, and empty the details, since no day of the new month is selected.
	 */
	private void doResult(int position) {
		if (position == RIGHT) {
			lastMonth();
			getHistoricalBySQL(year+"", month+"");
			adapter.notifyDataSetChanged();
			detailsList.clear();
			detailsListAdapter.notifyDataSetChanged();
		} else if (position == LEFT) {
			nextMonth();
			getHistoricalBySQL(year+"", month+"");
			adapter.notifyDataSetChanged();
			detailsList.clear();
			detailsListAdapter.notifyDataSetChanged();
		} 
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Returns to today, clears the selection with -1 and refetches from the network rather
		// than the database. calendarInfo is cleared first because initCalendarDated only appends.
		if(id == R.id.right){
			Time time = new Time();   
			time.setToNow();
			year = time.year;
			month = time.month + 1;
			day = time.monthDay;
			calendarInfo.clear();
			new_date.setText(year + "年" + month + "月");
			initCalendarDated(year, month, day);
			adapter.setSelectDate(-1);
			adapter.notifyDataSetChanged();
			
			sonCheckHistorical(year + "", month+"");
		}else if(id == R.id.new_date){
			Calendar c = Calendar.getInstance();  
			int mYear = c.get(Calendar.YEAR); //获取当前年份  
			int mMonth = c.get(Calendar.MONTH);//获取当前月份  
			int mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码  
			// The picker opens on today; the zero-based month is passed as is, and onDateSet adds
			// one to what comes back.
			mDatePickerDialog = new DatePickerDialog(getActivity(),  
					mDateSetListener, mYear, mMonth, mDay);
			mDatePickerDialog.setCanceledOnTouchOutside(true);
			mDatePickerDialog.show();
		}else if(id == R.id.iv_lastMonth){
			lastMonth();
			getHistoricalBySQL(year+"", month+"");
			adapter.notifyDataSetChanged();
			detailsList.clear();
			detailsListAdapter.notifyDataSetChanged();
		}else if(id == R.id.iv_nextMonth){
			nextMonth();
			getHistoricalBySQL(year+"", month+"");
			adapter.notifyDataSetChanged();
			detailsList.clear();
			detailsListAdapter.notifyDataSetChanged();
		}
	}
	
    /** 
     * 日历时间选择对话框监听 
     */  
    private DatePickerDialog.OnDateSetListener mDateSetListener =  
            new DatePickerDialog.OnDateSetListener() {  
  
                @Override  
                public void onDateSet(DatePicker view, int y, int monthOfYear,  
                        int dayOfMonth) {  
                	// The picked day becomes both the todayDate of every cell and the selected
                	// day, so later days of that month cannot be tapped unless the month is before
                	// the current one. Only the database is read here, and the details list is not
                	// cleared.
                	year = y;                   	
                	month = monthOfYear+1;
                	day = dayOfMonth;
                	//日期选择返回，展示月份与日期
                	new_date.setText(year + "年" + month + "月");
                	calendarInfo.clear();
                	initCalendarDated(year, month, dayOfMonth);
                	adapter.setSelectDate(day);
                	//获取SQL的历史签到信息
                	getHistoricalBySQL(year+"", month+"");
                	//刷新日历列表界面
                	adapter.notifyDataSetChanged();
                }  
            };
	
	/**
	 * Appends to calendarInfo, so callers must clear it first. The value from
	 * DateUtils.getWeekdayOfMonth is used as the count of leading blanks. Trailing blanks are
	 * added until the size is 28, 35 or 42, at most six of them. Example: 3 leading blanks plus 31
	 * days gives 34 cells, and one blank makes 35, so lastBlank is 1. With 0 leading blanks and 28
	 * days, the grid already has 28 cells and none are added.
	 */
	private void initCalendarDated(int year, int month, int day) {
		int week = DateUtils.getWeekdayOfMonth(year, month);
		firstBlank = 0;
		for (int j = 0; j < week; j++) {
			CheckHistoricalParentInfoNET temp = new CheckHistoricalParentInfoNET();
			temp.setCalendarDate(0);
			temp.setTodayDate(day);
			calendarInfo.add(temp);
			firstBlank++;
		}
		for (int i = 1; i <= DateUtils.getDaysOfMonth(year, month); i++) {
			CheckHistoricalParentInfoNET temp = new CheckHistoricalParentInfoNET();
			temp.setCalendarDate(i);
			temp.setTodayDate(day);
			calendarInfo.add(temp);
		}
		
		lastBlank = 0;
	    for(int i = 0; i < 6; i++){
	    	if(calendarInfo.size()/7.0 == 4.0 || calendarInfo.size()/7.0 == 5.0 || calendarInfo.size()/7.0 == 6.0){
	    		break;
	    	}
			CheckHistoricalParentInfoNET temp = new CheckHistoricalParentInfoNET();
			temp.setCalendarDate(0);
			temp.setTodayDate(day);
			calendarInfo.add(temp);
			lastBlank++;
	    }
	}

	/**
	 * Month 12 wraps to 1 and the year goes up by one; day is reused as the reference day.
	 */
	private void nextMonth() {
		if (month + 1 == 13) {
			month = 1;
			year++;
		} else {
			month++;
		}
		new_date.setText(year + "年" + month + "月");
		calendarInfo.clear();
		initCalendarDated(year, month, day);
	}

	/**
	 * Month 1 wraps to 12 and the year goes down by one.
	 */
	private void lastMonth() {
		if (month - 1 == 0) {
			month = 12;
			year--;
		} else {
			month--;
		}
		new_date.setText(year + "年" + month + "月");
		calendarInfo.clear();
		initCalendarDated(year, month, day);
	}
	
	/**
	 * The key is year and month joined by an underscore, the same key saveHistoricalBySQL writes.
	 * The i-th returned row is applied to the i-th grid cell, stopping at the grid size. Rows with
	 * an empty type leave their cell as initCalendarDated built it. Splitting on underscores
	 * reverses the join done when saving. Returns whether any row was found.
	 */
	private boolean getHistoricalBySQL(String year, String month){
		boolean hasData = false;
		String yearMonth = year + "_" + month;
		ArrayList<KidsCheckParentInfoSQL> infoSQL = dBadapter.queryByMonth(user_id, son_id, yearMonth);
		if(infoSQL != null && infoSQL.size() > 0){
			hasData = true;
			for(int i = 0; i < infoSQL.size() && i < calendarInfo.size(); i++){
				if(!TextUtils.isEmpty(infoSQL.get(i).getType())){
					String type = infoSQL.get(i).getType();
					String time = infoSQL.get(i).getCheckTime();
					String[] typeList = type.split("_");
					String[] timeList = time.split("_");
					ArrayList<String> typeArrayList = new ArrayList<String>();
					Collections.addAll(typeArrayList, typeList);
					ArrayList<String> timeArrayList = new ArrayList<String>();
					Collections.addAll(timeArrayList, timeList);
					calendarInfo.get(i).setTypeList(typeArrayList);
					calendarInfo.get(i).setCheckTimeList(timeArrayList);
				}
			}
		}else {
			hasData = false;
		}
		return hasData;
	}
	
	/**
	 * Writes one row per grid cell, blanks included, with day set to position plus one, which
	 * matches the positional pairing in getHistoricalBySQL. Year and month come from the fields,
	 * not from infoList. Types ["1","2"] with times ["t1","t2"] are stored as "1_2" and "t1_t2".
	 * Times are read at the same indexes as types, so each cell's two lists must be the same
	 * length.
	 */
	private boolean saveHistoricalBySQL(Entities<CheckHistoricalParentInfoNET> infoList){
		for(int i = 0; i < infoList.size(); i++){
			KidsCheckParentInfoSQL checkInfo = new KidsCheckParentInfoSQL();
			checkInfo.setDay(i+1+"");
			checkInfo.setYearMonth(year + "_" + month);
			checkInfo.setSonid(son_id);
			checkInfo.setUserid(user_id);
	
			ArrayList<String> typeList = infoList.get(i).getTypeList();
			ArrayList<String> timeList = infoList.get(i).getCheckTimeList();
			String type = "";
			String time = "";
			for(int j = 0; j < typeList.size(); j++){
				if(j > 0){
					type += "_";
					time += "_";
				}
				type += typeList.get(j);
				time += timeList.get(j);
			}
			
			checkInfo.setType(type);
			checkInfo.setCheckTime(time);
			dBadapter.insert(checkInfo);
		}
		return true;
	}
	
	/**
	 * Types 1 and 2 carry a millisecond timestamp that is parsed as a long and formatted. Types 3
	 * and 4 are whole-day leave and show only the date, built from the fields and the cell's date.
	 * Any other type code adds no line.
	 */
	private void refreshdetailsList(int position) {
		String dataFormat = "yyyy年MM月dd日  HH:mm:ss";
		int day = calendarInfo.get(position).getCalendarDate();
		detailsList.clear();
		ArrayList<String> typeList = calendarInfo.get(position).getTypeList();
		ArrayList<String> timeList = calendarInfo.get(position).getCheckTimeList();
		for(int m = 0; typeList != null && m < typeList.size(); m++){
			if ("1".equals(typeList.get(m))) {
				detailsList.add(Utils.formatData(dataFormat,  Long.parseLong(timeList.get(m)))  + "    宝宝在幼儿园签到");
			}else if ("2".equals(typeList.get(m))) {
				detailsList.add(Utils.formatData(dataFormat,  Long.parseLong(timeList.get(m)))  + "    宝宝在幼儿园离园");
			}else if ("3".equals(typeList.get(m))) {
				detailsList.add(year + "年" + month + "月" + day  + "号    宝宝请了一天事假");
			}else if ("4".equals(typeList.get(m))) {
				detailsList.add(year + "年" + month + "月" + day  + "号    宝宝请了一天病假");
			}
		}
		detailsListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds a month-wide list of only the leave records (types 3 and 4) from every cell, each
	 * labelled with its cell's calendar date.
	 */
	private void refreshdetailsList(String year, String month) {
		detailsList.clear();
		for(int n = 0; n < calendarInfo.size(); n++){
			ArrayList<String> typeList = calendarInfo.get(n).getTypeList();
			for(int m = 0; typeList != null && m < typeList.size(); m++){
				if ("3".equals(typeList.get(m))) {
					detailsList.add(year + "年" + month + "月" + calendarInfo.get(n).getCalendarDate()   + "号     您的宝宝请了一天事假");
				} else if ("4".equals(typeList.get(m))) {
					detailsList.add(year + "年" + month + "月" + calendarInfo.get(n).getCalendarDate()   + "号     您的宝宝请了一天病假");
				}
			}
		}
		detailsListAdapter.notifyDataSetChanged();
	}
	/*
	 * 更新请求宝宝签到
	 * @param checkYear
	 * @param checkMonth
	 */
	private void sonCheckHistorical(final String checkYear, final  String checkMonth){
		// With no network, a toast is shown and cached data for the requested month is used,
		// without the loading dialog.
		if(!NetUtil.checkNetWorkStatu(getActivity())){
			Toaster.toaster(getActivity(), "更新签到信息失败，请检查网络设置");
			getHistoricalBySQL(checkYear, checkMonth);
			adapter.notifyDataSetChanged();
			detailsList.clear();
			detailsListAdapter.notifyDataSetChanged();
			return;
		}
		
		// Builds the loading dialog once; onPreExecute shows it for this request.
		initDialog();
		
		RequestUtils.getCheckHistoricalForParent(getActivity(), new StringRequestListener(
				getActivity()) {
			@Override
			public void onPreExecute() {
				if(mDialog != null && !mDialog.isShowing()){
					mDialog.show();
				}
			}
			
			@Override
			public void onError(int errorCode, String errorMsg) {
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				// On a request error, the cached month is shown instead.
				getHistoricalBySQL(checkYear, checkMonth);
				adapter.notifyDataSetChanged();
				detailsList.clear();
				detailsListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onResponse(String object) {
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				// A reply for a month that is no longer displayed is dropped. The grid has been
				// rebuilt since the request, and firstBlank may have changed, so its days would
				// land in the wrong cells.
				if (!checkYear.equals(year + "") || !checkMonth.equals(month + "")) {
					return;
				}
				try {
					JSONObject jsonObj = JSON.parseObject(object);
					Log.i("获取宝宝签到信息   " + jsonObj.toString());
					// The reply needs status.succeed equal to 1, and data keyed by day number from
					// "1" to the last day. Each entry holds type and sign_time arrays read at the
					// same indexes. A type of a single space marks a day without records, and its
					// cell is left unchanged.
					if (jsonObj.getJSONObject("status").getIntValue("succeed") == 1) {
						JSONObject data = jsonObj.getJSONObject("data");		
						for(int i = 0; i < DateUtils.getDaysOfMonth(year,month); i++){
							JSONObject items = data.getJSONObject("" + (i+1));
							if(" ".equals(items.getString("type"))){
							}else {
								JSONArray typeItem = items.getJSONArray("type");
								JSONArray checkTimeItem = items.getJSONArray("sign_time");
								ArrayList<String> checkType = new ArrayList<String>();
								ArrayList<String> checkTime = new ArrayList<String>();
								for(int j = 0; j < typeItem.size(); j++){
									String type = (String) typeItem.get(j);
									String signTime =(String) checkTimeItem.get(j);
									checkType.add(type);
									checkTime.add(signTime);
								}
								calendarInfo.get(firstBlank+i).setTypeList(checkType);
								calendarInfo.get(firstBlank+i).setCheckTimeList(checkTime);
							}
						}
						adapter.notifyDataSetChanged();
						detailsList.clear();
						detailsListAdapter.notifyDataSetChanged();	
						
						// The month's old rows are deleted before the whole grid is saved again,
						// so a refetch replaces rather than adds to the cached rows.
						if(dBadapter.deleteByMonth(user_id, son_id, year + "_" + month)){
							Log.i("删除"+year+"_"+month+"历史记录数据成功");
						}
						saveHistoricalBySQL(calendarInfo);
						return;
					}
					
					// A non-success status shows the server's error_desc. Parse failures, such as
					// a missing day key, are only printed, leaving the grid partly filled.
					Toaster.toaster(jsonObj.getJSONObject("status").getString("error_desc"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}, checkYear, checkMonth);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
    /**
     * Built once and reused for every request; its loading animation starts when it is created.
     */
    public void initDialog(){
       	if(mDialog==null){
       	 mDialog = new Dialog(getActivity() , R.style.dialog_transparent);//创建自定义样式dialog

            mDialog.setContentView(R.layout.dialog_loading);
            ImageView load = (ImageView) mDialog.findViewById(R.id.load);
            AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
            anim.start();
       	}
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// A dialog that is still showing is dismissed before the reference is dropped, so no
    	// window outlives the fragment. Nulling it makes initDialog build a new one.
    	if(mDialog!=null){
    		 if(mDialog.isShowing()){
    			 mDialog.dismiss();
    		 }
    		 mDialog = null;
    	}
    }
}
