/*
 * Shows a parent a month calendar of a child's kindergarten attendance, and lists the records of a
 * tapped day below it. The grid's cells live in calendarInfo, which initCalendarDated rebuilds
 * whenever the year or month changes; firstBlank counts the blank cells before the 1st. Opening
 * the screen and tapping the header's today button ask the server for the month; the reply fills
 * the cells and replaces that month's rows in a local SQLite table. The arrow buttons, horizontal
 * flings, the date picker, a missing network and a failed request all read the cells from that
 * table instead. Each rebuild after the first clears calendarInfo first, because initCalendarDated
 * only appends.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.CheckHistoricalForParentAdapter;
import cn.com.ixvemex.kids.common.MyBaseActivity;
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
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.DateUtils;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.NetUtil;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.Utils;
import net.bravatra.library.view.ScrollGridView;
import net.bravatra.library.view.ScrollListView;
import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

/**
 * 宝贝考勤记录（家长）
 */
public class CheckHistoricalParent extends MyBaseActivity implements View.OnClickListener {
    /**
     * RIGHT marks a fling toward the right, which shows the previous month; LEFT marks a fling
     * toward the left, which shows the next month. Both are passed to doResult.
     */
    private static int RIGHT = 0, LEFT = 1;
    private Dialog mDialog;
    private ScrollGridView gv_calendar;// 日历
    private ImageView iv_lastMonth, iv_nextMonth; // 上月、下月
    private TextView new_date; // 当前年月
    /**
     * year and month are the displayed month, with month counted from 1; day is passed to every
     * cell as its today date and keeps its value when only the month changes.
     */
    private int year, month, day; // 当前年月日
    /**
     * One entry per grid cell in display order: leading blanks, then days 1 to the month length,
     * then trailing blanks. Blank cells have calendar date 0. It is handed to the grid adapter in
     * initView, and afterwards it is only cleared and refilled, followed by notifyDataSetChanged.
     */
    private Entities<CheckHistoricalParentInfoNET> calendarInfo = new Entities<>(); // 日历信息列表
    private CheckHistoricalForParentAdapter adapter;
    private ScrollView scrollView;
    private ScrollListView detailsListView;
    /**
     * Lines shown under the grid; detailsListAdapter is built on this list, so it is cleared and
     * refilled in place before each notifyDataSetChanged.
     */
    private ArrayList<String> detailsList = new ArrayList<>();// 每日备注
    private ArrayAdapter<String> detailsListAdapter;
    private DatePickerDialog mDatePickerDialog; // 日期选择器
    private GestureDetector gestureDetector;
    /**
     * Read from shared preferences in onCreate; together with son_id it keys the SQLite rows read
     * and written here.
     */
    String user_id;
    String son_id;

    /**
     * Created with the activity on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    Handler mHandler = new Handler();

    CheckHistoricalParentDao dBadapter;

    //日历表前后补空的格数
    private int firstBlank = 0;
    /**
     * firstBlank is the offset from a cell index to day 1 and is used to place server data;
     * lastBlank counts the trailing fillers. Both are reset on each rebuild.
     */
    private int lastBlank = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "宝贝考勤记录（家长）";
        setSubContentView(R.layout.ui_check_for_parent);

        user_id = OperateSharePreferences.getInstance().getUserId();
        son_id = OperateSharePreferences.getInstance().getUserSonId();
        dBadapter = CheckHistoricalParentDao.getCheckHistoricalParentDao(this);

        // initView must run before sonCheckHistorical, because it sets year and month and creates
        // adapter and detailsListAdapter, which the offline path and the request callbacks use.
        initHead();
        initView();
        sonCheckHistorical(year + "", month + "");
        gestureDetector = new GestureDetector(this, onGestureListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the gesture detector before normal dispatch, so a fling is seen even
        // over the grid or the scroll view; the super result is returned unchanged so those views
        // still get their events.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void initHead() {
        setLineVisibility(View.GONE);
        setTitle("考勤记录");
        setLeftButtonVisibility(View.VISIBLE);
        setLeftButtonOnClickListener(this);
        setRightButtonVisibility(View.VISIBLE);
        setRightButtonText("今天");
        setRightButtonColor(getResources().getColor(R.color.green));
        setRightButtonColor(getResources().getColor(R.color.transparent));
        setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Time time = new Time();
                time.setToNow();
                year = time.year;
                // Time counts months from 0, hence the +1.
                month = time.month + 1;
                day = time.monthDay;
                // initCalendarDated only appends, so the old cells must go first.
                calendarInfo.clear();

                new_date.setText(year + "年" + month + "月");
                initCalendarDated(year, month, day);
                // -1 matches no cell date, which clears the highlight; unlike the arrows, this
                // path asks the server again.
                adapter.setSelectDate(-1);
                adapter.notifyDataSetChanged();
                sonCheckHistorical(year + "", month + "");
            }
        });
    }

    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        new_date = (TextView) findViewById(R.id.new_date);
        iv_lastMonth = (ImageView) findViewById(R.id.iv_lastMonth);
        iv_nextMonth = (ImageView) findViewById(R.id.iv_nextMonth);
        gv_calendar = (ScrollGridView) findViewById(R.id.gv_calendar);
        detailsListView = (ScrollListView) findViewById(R.id.detailsList);

        Time time = new Time();
        time.setToNow();
        year = time.year;
        month = time.month + 1;
        day = time.monthDay;
        new_date.setText(year + "年" + month + "月");
        initCalendarDated(year, month, day);

        adapter = new CheckHistoricalForParentAdapter(this, calendarInfo);
        gv_calendar.setAdapter(adapter);

        iv_lastMonth.setOnClickListener(this);
        iv_nextMonth.setOnClickListener(this);
        new_date.setOnClickListener(this);

        gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Blank cells carry date 0 and are ignored.
                int day = calendarInfo.get(position).getCalendarDate();
                if (day != 0) {
                    adapter.setSelectDate(day);
                    adapter.notifyDataSetChanged();
                    refreshdetailsList(position);

                    // Posting defers the scroll until this click has been handled, so the
                    // refreshed detail rows can be laid out before scrolling to the bottom.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        });

        detailsListAdapter = new ArrayAdapter<>(this,
                R.layout.item_check_details, detailsList);
        detailsListView.setAdapter(detailsListAdapter);
    }

    /**
     * Description:根据手势的左右滑动来改变月份
     */
    private void doResult(int action) {
        // Same steps as the arrow buttons: rebuild the month, copy in any SQLite rows, refresh the
        // grid, and empty the details list, which belonged to the old month. The server is not
        // asked.
        if (action == RIGHT) {
            lastMonth();
            getHistoricalBySQL(year + "", month + "");
            adapter.notifyDataSetChanged();
            detailsList.clear();
            detailsListAdapter.notifyDataSetChanged();
        } else if (action == LEFT) {
            nextMonth();
            getHistoricalBySQL(year + "", month + "");
            adapter.notifyDataSetChanged();
            detailsList.clear();
            detailsListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the first key-down of a back press finishes with RESULT_OK; auto-repeats of a held
        // key go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            setResult(RESULT_OK);
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /*
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Header left button, handled like back.
        if (id == R.id.left) {
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.new_date) {// 弹出日期dialog
            // The picker always opens on today's date, not on the displayed month; Calendar.MONTH
            // is 0-based, as the picker takes it.
            Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR); // 获取当前年份
            int mMonth = c.get(Calendar.MONTH);// 获取当前月份
            int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

            mDatePickerDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
            mDatePickerDialog.setCanceledOnTouchOutside(true);
            mDatePickerDialog.show();
        } else if (id == R.id.iv_lastMonth) { // 上月
            lastMonth();
            // Reads only from SQLite; the server is not asked for this month.
            getHistoricalBySQL(year + "", month + "");
            adapter.notifyDataSetChanged();
            detailsList.clear();
            detailsListAdapter.notifyDataSetChanged();
        } else if (id == R.id.iv_nextMonth) { // 下月
            nextMonth();
            getHistoricalBySQL(year + "", month + "");
            adapter.notifyDataSetChanged();
            detailsList.clear();
            detailsListAdapter.notifyDataSetChanged();
        }
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int datePickerYear, int monthOfYear, int dayOfMonth) {
            year = datePickerYear;
            // Picker months are 0-based and the month field is 1-based; for example, picking March
            // gives monthOfYear 2 and month 3.
            month = monthOfYear + 1;
            day = dayOfMonth;

            new_date.setText(year + "年" + month + "月");

            calendarInfo.clear();
            initCalendarDated(year, month, day);
            // Highlights the picked day; the details list keeps its old lines until a cell is
            // tapped. Only SQLite is read.
            adapter.setSelectDate(day);
            getHistoricalBySQL(year + "", month + "");
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * 根据今天的时间、星期信息,在Entities<CheckHistoricalParentInfoNET>中添加星期列表
     */
    private void initCalendarDated(int year, int month, int day) {
        // 得到当前月份1号是周几
        int week = DateUtils.getWeekdayOfMonth(year, month);
        // week is used directly as the count of leading blank cells.
        int j = 0;
        firstBlank = 0;
        for (j = 0; j < week; j++) {
            CheckHistoricalParentInfoNET info = new CheckHistoricalParentInfoNET();
            info.setCalendarDate(0);
            // Every cell, blank or not, records the same day value as its today date.
            info.setTodayDate(day);
            calendarInfo.add(info);
            firstBlank++;
        }

        // 得到当前月份有多少天数
        for (int i = 1; i <= DateUtils.getDaysOfMonth(year, month); i++) {
            CheckHistoricalParentInfoNET info = new CheckHistoricalParentInfoNET();
            // Day cells get dates 1 to the month length in order, so cell firstBlank + d - 1 holds
            // day d.
            info.setCalendarDate(i);
            info.setTodayDate(day);
            calendarInfo.add(info);
        }
        lastBlank = 0;
        //补留白
        for (int i = 0; i < 6; i++) {
            // Trailing blanks are added until the cell count is 28, 35 or 42, that is, 4, 5 or 6
            // full weeks. For example, 3 leading blanks plus 31 days make 34 cells, so one blank
            // is added and the loop stops at 35. With 0 blanks and 28 days it stops at once. Six
            // passes cover any remainder.
            if (calendarInfo.size() / 7d == 4 || calendarInfo.size() / 7d == 5 || calendarInfo.size() / 7d == 6)
                break;
            CheckHistoricalParentInfoNET info = new CheckHistoricalParentInfoNET();
            info.setCalendarDate(0);
            info.setTodayDate(day);
            calendarInfo.add(info);
            lastBlank++;
        }
    }

    /**
     * 下个月
     */
    private void nextMonth() {
        // December wraps to January of the next year: month 12 gives year + 1 and month 1.
        if ((month + 1) == 13) {
            year++;
            month = 1;
        } else {
            month++;
        }
        new_date.setText(year + "年" + month + "月");
        // The grid is rebuilt but day is kept, so the today marker keeps the same day number in
        // every month.
        calendarInfo.clear();
        initCalendarDated(year, month, day);
    }

    /**
     * 上个月
     */
    private void lastMonth() {
        // January wraps to December of the previous year.
        if ((month - 1) == 0) {
            year--;
            month = 12;
        } else {
            month--;
        }
        new_date.setText(year + "年" + month + "月");
        calendarInfo.clear();
        initCalendarDated(year, month, day);
    }

    /**
     * 查询本地SQLite
     */
    private boolean getHistoricalBySQL(String year, String month) {
        boolean findSQL = false;
        // Rows are keyed by user, child, and the year and month joined by an underscore, with
        // month taken from the int field and so without a leading zero.
        String yearMonth = year + "_" + month;
        ArrayList<KidsCheckParentInfoSQL> infoSQL = dBadapter.queryByMonth(user_id, son_id, yearMonth);

        if (infoSQL != null && infoSQL.size() > 0) {
            // Row i is applied to cell i, not to firstBlank + i: saveHistoricalBySQL writes one
            // row per cell, blanks included, so rows line up with cells when they are read in that
            // order. The bound on calendarInfo.size() keeps extra rows from running past the grid.
            for (int i = 0; i < infoSQL.size() && i < calendarInfo.size(); i++) {
                // Rows with an empty type, such as blank cells or days without records, leave the
                // cell as built.
                if (TextUtils.isEmpty(infoSQL.get(i).getType()))
                    continue;

                String type = infoSQL.get(i).getType();
                String time = infoSQL.get(i).getCheckTime();

                // Type and time were joined with underscores on save; splitting restores the
                // parallel lists, so "1_2" becomes [1, 2].
                String[] typeList = type.split("_");
                String[] timeList = time.split("_");
                ArrayList<String> typeArrayList = new ArrayList<>();
                Collections.addAll(typeArrayList, typeList);
                ArrayList<String> timeArrayList = new ArrayList<>();
                Collections.addAll(timeArrayList, timeList);
                calendarInfo.get(i).setTypeList(typeArrayList);
                calendarInfo.get(i).setCheckTimeList(timeArrayList);
            }
            // True when the table held at least one row for the month, even if every row was
            // skipped.
            findSQL = true;
        }
        return findSQL;
    }

    /**
     * SQLite保存信息
     */
    private boolean saveHistoricalBySQL(Entities<CheckHistoricalParentInfoNET> infoList) {
        // Stores every cell, blanks included. The day is the cell index plus one, not the calendar
        // date, so with 3 leading blanks the 1st of the month is stored as day 4. year and month
        // come from the fields, not from the list.
        for (int i = 0; i < infoList.size(); i++) {
            KidsCheckParentInfoSQL checkInfo = new KidsCheckParentInfoSQL();
            checkInfo.setDay((i + 1) + ""); //日
            checkInfo.setYearMonth(year + "_" + month); //年月
            checkInfo.setSonid(son_id); //宝贝id
            checkInfo.setUserid(user_id); //当前用户id

            ArrayList<String> typeList = infoList.get(i).getTypeList();
            ArrayList<String> timeList = infoList.get(i).getCheckTimeList();

            String type = "";
            String time = "";
            // Joins the lists with underscores; for example, types [1, 2] and times [a, b] give
            // "1_2" and "a_b". timeList must be at least as long as typeList, and an empty
            // typeList stores empty strings.
            for (int j = 0; j < typeList.size(); j++) {
                if (j > 0) {
                    type = type + "_";
                    time = time + "_";
                }
                type = type + typeList.get(j);
                time = time + timeList.get(j);
            }
            checkInfo.setType(type); //类型
            checkInfo.setCheckTime(time); //时间

            dBadapter.insert(checkInfo);
        }

        // Always returns true.
        return true;
    }

    /**
     * 刷新界面备注
     */
    private void refreshdetailsList(int position) {
        String dataFormat = "yyyy年MM月dd日  HH:mm:ss";
        // The cell's calendar date; it shadows the field day for the leave lines below.
        int day = calendarInfo.get(position).getCalendarDate();
        detailsList.clear();
        // 刷新备注
        ArrayList<String> typeList = calendarInfo.get(position).getTypeList();
        ArrayList<String> timeList = calendarInfo.get(position).getCheckTimeList();

        // The type and time lists are parallel. Types 1 and 2 are arriving and leaving with a
        // timestamp; the time entry is parsed as a long, so it must be numeric, and then formatted
        // with dataFormat. Types 3 and 4 are a full day of personal or sick leave and show only
        // the date. Other types add no line.
        for (int m = 0; typeList != null && m < typeList.size(); m++) {
            if ("1".equals(typeList.get(m))) {
                detailsList.add(Utils.formatData(dataFormat, Long.parseLong(timeList.get(m))) + "    宝宝在幼儿园签到");
            } else if ("2".equals(typeList.get(m))) {
                detailsList.add(Utils.formatData(dataFormat, Long.parseLong(timeList.get(m))) + "    宝宝在幼儿园离园");
            } else if ("3".equals(typeList.get(m))) {
                detailsList.add(year + "年" + month + "月" + day + "号    宝宝请了一天事假");
            } else if ("4".equals(typeList.get(m))) {
                detailsList.add(year + "年" + month + "月" + day + "号    宝宝请了一天病假");
            }
        }
        detailsListAdapter.notifyDataSetChanged();
    }

    /**
     * Lists the personal and sick leave of the whole displayed month, one line per leave entry,
     * using each cell's calendar date; arrival and leaving types are not listed.
     */
    private void refreshdetailsList(String year, String month) {
        detailsList.clear();
        // 刷新备注
        for (int n = 0; n < calendarInfo.size(); n++) {
            ArrayList<String> typeList = calendarInfo.get(n).getTypeList();

            for (int m = 0; typeList != null && m < typeList.size(); m++) {
                if ("3".equals(typeList.get(m))) {
                    detailsList.add(year + "年" + month + "月" + calendarInfo.get(n).getCalendarDate() + "号     您的宝宝请了一天事假");
                } else if ("4".equals(typeList.get(m))) {
                    detailsList.add(year + "年" + month + "月" + calendarInfo.get(n).getCalendarDate() + "号     您的宝宝请了一天病假");
                }
            }
        }
        detailsListAdapter.notifyDataSetChanged();
    }

    /**
     * 宝贝考勤历史信息（家长）
     */
    private void sonCheckHistorical(final String checkYear, final String checkMonth) {
        // Offline, the month is filled from SQLite alone, after a toast.
        if (!NetUtil.checkNetWorkStatu(this)) {
            Toaster.toaster(this, "更新签到信息失败，请检查网络设置");
            getHistoricalBySQL(checkYear, checkMonth);
            adapter.notifyDataSetChanged();
            detailsList.clear();
            detailsListAdapter.notifyDataSetChanged();
            return;
        }

        // The loading dialog is created once and reused across requests.
        initDialog();
        RequestUtils.getCheckHistoricalForParent(this, new StringRequestListener(this) {
            @Override
            public void onPreExecute() {
                // Shows the dialog unless it is already visible.
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                // A failed request falls back to the SQLite copy for the requested month.
                getHistoricalBySQL(checkYear, checkMonth);
                adapter.notifyDataSetChanged();
                detailsList.clear();
                detailsListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(String object) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // The user may have moved to another month while the request ran; calendarInfo
                // then holds that month, so the reply is dropped.
                if (!checkYear.equals(year + "") || !checkMonth.equals(month + "")) {
                    return;
                }
                try {
                    JSONObject json = JSON.parseObject(object);
                    Log.i("获取宝宝签到信息   " + json.toString());
                    // Success is status.succeed == 1; otherwise status.error_desc is shown.
                    if (json.getJSONObject("status").getIntValue("succeed") == 1) {
                        JSONObject data = json.getJSONObject("data");

                        // The loop bounds and the cell offset come from the current year, month
                        // and firstBlank fields, which still match checkYear and checkMonth here.
                        // Day keys run from "1" to the month length.
                        for (int i = 0; i < DateUtils.getDaysOfMonth(year, month); i++) {
                            // data maps day numbers, as strings, to objects holding parallel type
                            // and sign_time arrays.
                            JSONObject day = data.getJSONObject((i + 1) + "");
                            // A type of a single space marks a day with no records; its cell is
                            // left as built.
                            if (" ".equals(day.getString("type"))) {
                                continue;
                            }
                            JSONArray typeArray = day.getJSONArray("type");
                            JSONArray signTimeArray = day.getJSONArray("sign_time");

                            ArrayList<String> checkType = new ArrayList<>();
                            ArrayList<String> checkTime = new ArrayList<>();

                            for (int j = 0; j < typeArray.size(); j++) {
                                // Entries are cast to String; sign_time must have at least as many
                                // entries as type.
                                String type = (String) typeArray.get(j);
                                String signTime = (String) signTimeArray.get(j);
                                checkType.add(type);
                                checkTime.add(signTime);
                            }

                            //每次查到的本月信息复制到数据源calendarInfo
                            calendarInfo.get(firstBlank + i).setTypeList(checkType);
                            // Cell firstBlank + i holds day i + 1; for example, with 3 leading
                            // blanks, key "1" lands in cell 3.
                            calendarInfo.get(firstBlank + i).setCheckTimeList(checkTime);

                        }

                        adapter.notifyDataSetChanged();
                        detailsList.clear();
                        detailsListAdapter.notifyDataSetChanged();
                        //删除SQL中同年月数据
                        if(dBadapter.deleteByMonth(user_id, son_id, year+"_"+month)){
                            Log.i("删除" + year+"_"+month+"历史记录数据成功");
                        }
                        //保存新数据到SQL
                        saveHistoricalBySQL(calendarInfo);
                    } else {
                        Toaster.toaster(json.getJSONObject("status").getString("error_desc"));
                    }
                } catch (Exception e) {
                    // Any parse or cast failure is only printed. Cells set before it stay set, and
                    // a failure before the delete leaves SQLite as it was.
                    e.printStackTrace();
                }

            }
        }, checkYear, checkMonth);
    }

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The name reads distanceY, but it is the horizontal threshold: the fling must move
            // more than 100 pixels along x, and vertical movement is not checked. For example, x
            // going from 50 to 200 gives tx 150, which means RIGHT and the previous month.
            float distanceY = 100;
            float start = e1.getX();
            float end = e2.getX();
            float startY = e1.getY();
            float endY = e2.getY();

            float tx = end - start;
            float ty = endY - startY;
            if (tx > distanceY) {
                doResult(RIGHT);
            } else if (tx < -distanceY) {
                doResult(LEFT);
            }
            // Returning true marks the fling handled; dispatchTouchEvent ignores the result either
            // way.
            return true;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the conflict dialog on resume whenever the stored flag is set; confirming logs out
        // through LoginHttp, and cancelling does nothing.
        if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
            DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
                @Override
                public void onCancelClickListener() {
                }

                @Override
                public void onConfirmClickListener() {
                    LoginHttp.getLoginHttp().HXlogout();//环信登出
                }
            });
        }

    }

    @Override
    public void connectionConflict() {
        // Override of the base-class hook for a login on another device; it shows the same dialog
        // as onResume without checking the flag.
        super.connectionConflict();
        Log.i("账号再其他设备登录 --- " + TAG);
        DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
            @Override
            public void onCancelClickListener() {
            }

            @Override
            public void onConfirmClickListener() {
                LoginHttp.getLoginHttp().HXlogout();//环信登出
            }
        });
    }

    public void initDialog() {
        // Built once. The loading image's drawable must be an AnimationDrawable, which is started
        // here and left running.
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
        // A dialog still showing when the activity is destroyed leaks its window, so it is
        // dismissed and the reference dropped.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }
}
