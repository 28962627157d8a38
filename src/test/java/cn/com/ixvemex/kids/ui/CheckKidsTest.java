package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import kidsserver.KidsServer;
import net.bravatra.library.entity.ClassSonInfoNET;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The teacher's check-in of the class: sign in, leave, revoke, statistics, the offline cache. */
@RunWith(RobolectricTestRunner.class)
public class CheckKidsTest {
    private KidsServer server;

    @Before
    public void setUp() throws Exception {
        // The phone's clock shows today: android.text.format.Time reads the host's clock.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        server = TestServer.start();
        TestServer.login("13800000001", "teach123");
    }

    /** Leaves the kids of 小一班 without a record today, as the other tests expect. */
    @After
    public void tearDown() throws Exception {
        for (String sonId : new String[]{"201", "202"}) {
            String type = state(sonId);
            if (!" ".equals(type)) {
                server.getStore().call("service/delsign.php", params("son_id", sonId, "type", type));
            }
        }
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("user_id", "101");
        p.put("class_id", "11");
        for (int i = 0; i < keyValues.length; i += 2) {
            p.put(keyValues[i], keyValues[i + 1]);
        }
        return p;
    }

    /** Today's sign type the server stores for a kid. */
    private String state(String sonId) throws Exception {
        JSONObject data = (JSONObject) server.getStore().call("service/getsoninfo.php", params("type", "1"));
        for (Object son : data.getJSONArray("son_data")) {
            if (sonId.equals(((JSONObject) son).getString("son_id"))) {
                return ((JSONObject) son).getString("type");
            }
        }
        return null;
    }

    /** CheckKids as SchoolMenuActivity starts it for a teacher. */
    private CheckKids open() throws Exception {
        Intent intent = new Intent();
        intent.setClass(RuntimeEnvironment.getApplication(), CheckKids.class);
        final CheckKids check = Robolectric.buildActivity(CheckKids.class, intent).setup().get();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return grid(check).getAdapter().getCount() > 0;
            }
        });
        return check;
    }

    private static GridView grid(CheckKids check) {
        return (GridView) check.findViewById(R.id.gv_attendance);
    }

    /** Each kid as the grid shows it: name and the icon of the sign state ("-" none, "选" selected). */
    private static String shown(CheckKids check) {
        GridView grid = grid(check);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            ImageView icon = (ImageView) cell.findViewById(R.id.iv_checkType);
            String state = cell.findViewById(R.id.mask).getVisibility() == View.VISIBLE ? "选" : "-";
            if (icon.getDrawable() != null) {
                int res = shadowOf(icon.getDrawable()).getCreatedFromResId();
                state = res == R.drawable.check ? "签到" : res == R.drawable.leave_of_absence ? "事假"
                        : res == R.drawable.sick_leave ? "病假" : res == R.drawable.leave ? "离园" : "?";
            }
            shown.append(((TextView) cell.findViewById(R.id.kidsName)).getText()).append(':').append(state).append(' ');
        }
        return shown.toString().trim();
    }

    private static void tap(CheckKids check, String name) {
        GridView grid = grid(check);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((ClassSonInfoNET) grid.getAdapter().getItem(i)).getSon_name())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
    }

    private static void waitFor(final CheckKids check, final String expected) throws InterruptedException {
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return shown(check).equals(expected);
            }
        });
    }

    @Test
    public void signsKidsInAndOnLeaveAndRevokesBylongPress() throws Exception {
        CheckKids check = open();
        assertEquals("小明:- 小红:-", shown(check));

        tap(check, "小红");
        assertEquals("小明:- 小红:选", shown(check));
        check.findViewById(R.id.btn_checkin).performClick();
        waitFor(check, "小明:- 小红:签到");
        assertEquals("小明:- 小红:签到", shown(check));
        assertEquals("1", state("202"));

        // 请假 opens the two kinds of leave.
        tap(check, "小明");
        check.findViewById(R.id.btn_takeTimeOff).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.leaveOfAbsence).performClick();
        waitFor(check, "小明:事假 小红:签到");
        assertEquals("小明:事假 小红:签到", shown(check));
        assertEquals("3", state("201"));

        // A long press asks, then revokes.
        GridView grid = grid(check);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(check, "小明:- 小红:签到");
        assertEquals("小明:- 小红:签到", shown(check));
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(" ", state("201"));

        tap(check, "小明");
        check.findViewById(R.id.btn_takeTimeOff).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sickLeave).performClick();
        waitFor(check, "小明:病假 小红:签到");
        assertEquals("4", state("201"));
    }

    @Test
    public void statisticsShowEachClassesCounts() throws Exception {
        server.getStore().call("service/postsign.php", params("son_id", "202", "type", "1"));
        CheckKids check = open();
        check.findViewById(R.id.tv_leave).performClick();
        final RecyclerView rows = (RecyclerView) check.findViewById(R.id.recyclerView);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return rows.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals(View.VISIBLE, check.findViewById(R.id.statisticsLayer).getVisibility());
        assertEquals(2, rows.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 0);
        String shown = "";
        for (int id : new int[]{R.id.clazz, R.id.toBe, R.id.to, R.id.absence, R.id.date}) {
            shown += ((TextView) row.itemView.findViewById(id)).getText() + " ";
        }
        assertEquals("小一班 2 1 1 50% ", shown);
    }

    @Test
    public void withoutNetworkTheListComesFromTheCache() throws Exception {
        CheckKids check = open();
        tap(check, "小红");
        check.findViewById(R.id.btn_checkin).performClick();
        waitFor(check, "小明:- 小红:签到");

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        server.getCalls().clear();
        Intent intent = new Intent();
        intent.setClass(RuntimeEnvironment.getApplication(), CheckKids.class);
        CheckKids offline = Robolectric.buildActivity(CheckKids.class, intent).setup().get();
        assertEquals("无法连接服务器，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals("小明:- 小红:签到", shown(offline));
        TestServer.idleUntil(TestServer.quiet(300));
        assertTrue(server.getCalls().toString(), !server.getCalls().contains("service/getsoninfo.php"));
    }

    @Test
    public void aStaleListIsReloadedWhenTheServerAnswers1001() throws Exception {
        CheckKids check = open();
        assertEquals("小明:- 小红:-", shown(check));
        // Meanwhile 小红 is signed in from another phone.
        server.getStore().call("service/postsign.php", params("son_id", "202", "type", "1"));
        server.getCalls().clear();

        tap(check, "小红");
        check.findViewById(R.id.btn_checkin).performClick();
        waitFor(check, "小明:- 小红:签到");
        assertEquals("小红的考勤状态已变化", ShadowToast.getTextOfLatestToast());
        assertEquals("[service/postsign.php, service/getsoninfo.php]", server.getCalls().toString());
        assertEquals("小明:- 小红:签到", shown(check));
    }
}
