package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kidsserver.KidsServer;
import net.bravatra.library.db.CheckHistoricalTeacherDao;
import net.bravatra.library.entity.KidsCheckTeacherInfoSQL;
import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The month histories of sign records: the teacher's of the class, the parent's of the own child. */
@RunWith(RobolectricTestRunner.class)
public class CheckHistoryTest {
    private KidsServer server;
    private final Calendar today = Calendar.getInstance();
    private final String month = today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月";

    @Before
    public void setUp() throws Exception {
        // The phone's clock shows today: android.text.format.Time reads the host's clock.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        server = TestServer.start();
    }

    /** 小明 (201) arrives today, signed in by the teacher. */
    private String signIn(String type) throws Exception {
        Map<String, String> p = new HashMap<String, String>();
        p.put("user_id", "101");
        p.put("class_id", "11");
        p.put("son_id", "201");
        p.put("type", type);
        server.getStore().call("service/postsign.php", p);
        return new SimpleDateFormat("yyyy年MM月dd日  HH:mm", Locale.getDefault()).format(new Date());
    }

    @After
    public void tearDown() throws Exception {
        for (String type : new String[]{"2", "1"}) {
            Map<String, String> p = new HashMap<String, String>();
            p.put("son_id", "201");
            p.put("type", type);
            try {
                server.getStore().call("service/delsign.php", p);
            } catch (Exception none) {
                // nothing of that type left
            }
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Today's cell of the calendar grid. */
    private View todayCell(GridView grid) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (text(cell, R.id.tx_calendarDate).equals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)))) {
                return cell;
            }
        }
        throw new AssertionError("no cell for today");
    }

    private void tapToday(GridView grid) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getView(i, null, grid) != null
                    && text(grid.getAdapter().getView(i, null, grid), R.id.tx_calendarDate).equals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
    }

    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static List<String> details(android.app.Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.detailsList);
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            lines.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return lines;
    }

    @Test
    public void teacherSeesTheMonthFromTheServerKeptInSQLiteAndMovesMonths() throws Exception {
        signIn("1");
        TestServer.login("13800000001", "teach123");
        Intent toCheckKids = new Intent();
        toCheckKids.setClass(RuntimeEnvironment.getApplication(), CheckKids.class);
        CheckKids check = Robolectric.buildActivity(CheckKids.class, toCheckKids).setup().get();
        check.findViewById(R.id.left_two).performClick();
        Intent opened = shadowOf(check).getNextStartedActivity();
        assertEquals(CheckHistoricalTeacher.class.getName(), opened.getComponent().getClassName());

        final CheckHistoricalTeacher history = Robolectric.buildActivity(CheckHistoricalTeacher.class, opened).setup().get();
        final GridView grid = (GridView) history.findViewById(R.id.gv_calendar);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return todayCell(grid).findViewById(R.id.tv_count).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(month, text(history, R.id.new_date));
        // One of the two kids of 小一班 is absent today: 小红.
        assertEquals("1", text(todayCell(grid), R.id.tv_count));
        tapToday(grid);
        assertEquals("[" + month + today.get(Calendar.DAY_OF_MONTH) + "号    小红缺勤]", details(history).toString());

        String yearMonth = today.get(Calendar.YEAR) + "_" + (today.get(Calendar.MONTH) + 1);
        ArrayList<KidsCheckTeacherInfoSQL> kept = CheckHistoricalTeacherDao.getCheckHistoricalTeacherDao(history).queryByMonth("101", "11", yearMonth);
        assertEquals(grid.getAdapter().getCount(), kept.size());
        boolean keptToday = false;
        for (KidsCheckTeacherInfoSQL day : kept) {
            keptToday |= "小红".equals(day.getAbsence_kids()) && " ".equals(day.getSign_info());
        }
        assertTrue(keptToday);

        // Other months come from SQLite only.
        server.getCalls().clear();
        history.findViewById(R.id.iv_lastMonth).performClick();
        Calendar last = (Calendar) today.clone();
        last.add(Calendar.MONTH, -1);
        assertEquals(last.get(Calendar.YEAR) + "年" + (last.get(Calendar.MONTH) + 1) + "月", text(history, R.id.new_date));
        assertTrue(details(history).isEmpty());
        // A day there with no record shows no line.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("1".equals(text(grid.getAdapter().getView(i, null, grid), R.id.tx_calendarDate))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                break;
            }
        }
        assertTrue(details(history).isEmpty());
        history.findViewById(R.id.iv_nextMonth).performClick();
        assertEquals(month, text(history, R.id.new_date));
        assertEquals("1", text(todayCell(grid), R.id.tv_count));
        TestServer.idleUntil(TestServer.quiet(300));
        assertTrue(server.getCalls().toString(), server.getCalls().isEmpty());
    }

    @Test
    public void parentSeesTheChildsSignsOnTheCalendarAndOtherMonthsFromSQLite() throws Exception {
        String arrived = signIn("1");
        String left = signIn("2");
        TestServer.login("13800000002", "parent123");
        Intent intent = new Intent();
        intent.setClass(RuntimeEnvironment.getApplication(), CheckHistoricalParent.class);
        CheckHistoricalParent history = Robolectric.buildActivity(CheckHistoricalParent.class, intent).setup().get();
        final GridView grid = (GridView) history.findViewById(R.id.gv_calendar);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return todayCell(grid).findViewById(R.id.iv_type).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(month, text(history, R.id.new_date));
        ImageView type = (ImageView) todayCell(grid).findViewById(R.id.iv_type);
        assertEquals(R.drawable.check, shadowOf(type.getDrawable()).getCreatedFromResId());
        tapToday(grid);
        List<String> lines = details(history);
        assertEquals(2, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith(arrived.substring(0, 12)) && lines.get(0).endsWith("宝宝在幼儿园签到"));
        assertTrue(lines.get(1), lines.get(1).startsWith(left.substring(0, 12)) && lines.get(1).endsWith("宝宝在幼儿园离园"));

        // Another month and back: from SQLite, no call.
        server.getCalls().clear();
        history.findViewById(R.id.iv_nextMonth).performClick();
        assertTrue(details(history).isEmpty());
        history.findViewById(R.id.iv_lastMonth).performClick();
        assertEquals(month, text(history, R.id.new_date));
        type = (ImageView) todayCell(grid).findViewById(R.id.iv_type);
        assertEquals(View.VISIBLE, type.getVisibility());
        assertTrue(server.getCalls().toString(), server.getCalls().isEmpty());

        // The month title opens a date picker; the picked month is shown.
        history.findViewById(R.id.new_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        Calendar next = (Calendar) today.clone();
        next.add(Calendar.MONTH, 1);
        ((DatePicker) shadowOf(picker).getView()).init(next.get(Calendar.YEAR), next.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(TestServer.quiet(100));
        assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月", text(history, R.id.new_date));

        // Without network the month comes from SQLite too.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CheckHistoricalParent offline = Robolectric.buildActivity(CheckHistoricalParent.class, intent).setup().get();
        assertEquals("更新签到信息失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
        type = (ImageView) todayCell((GridView) offline.findViewById(R.id.gv_calendar)).findViewById(R.id.iv_type);
        assertEquals(View.VISIBLE, type.getVisibility());
        assertTrue(server.getCalls().toString(), server.getCalls().isEmpty());
    }
}
