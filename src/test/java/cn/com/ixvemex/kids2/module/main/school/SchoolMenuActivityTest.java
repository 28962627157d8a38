package cn.com.ixvemex.kids2.module.main.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.ui.CheckHistoricalParent;
import cn.com.ixvemex.kids.ui.CheckKids;
import cn.com.ixvemex.kids.ui.CreateClass;
import cn.com.ixvemex.kids.ui.DailyDiet;
import cn.com.ixvemex.kids.ui.MessageCenterActivity;
import cn.com.ixvemex.kids.ui.PayActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.module.main.school.bind_device.BindDeviceActivity;
import cn.com.ixvemex.kids2.module.main.school.bind_device.BindNewDeviceActivity;

import com.alibaba.fastjson.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import kidsserver.KidsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SchoolMenuActivityTest {
    private static final String CAMERA_APP = "cn.com.galvaria.kidslechengsupport";

    private static SchoolMenuActivity open(String phone, String password) throws Exception {
        TestServer.login(phone, password);
        return Robolectric.buildActivity(SchoolMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchoolMenuActivity.class)).setup().get();
    }

    private static Class<?> clicked(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? null : forName(next.getComponent().getClassName());
    }

    private static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Runs the looper until the activity starts another, and gives that Intent. */
    private static Intent nextStarted(final Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    @Test
    public void menuShowsTheDayAndOpensEachEntry() throws Exception {
        TestServer.start().getStore().reset();
        SchoolMenuActivity menu = open("13800000001", "teach123");
        Calendar c = Calendar.getInstance();
        assertEquals(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), ((TextView) menu.findViewById(R.id.tv_hour)).getText().toString());
        assertEquals(menu.week[c.get(Calendar.DAY_OF_WEEK) - 1], ((TextView) menu.findViewById(R.id.tv_week)).getText().toString());

        assertEquals(MessageCenterActivity.class, clicked(menu, R.id.iv_gonggao));
        assertEquals(CheckKids.class, clicked(menu, R.id.iv_qiandao));
        assertEquals(DailyDiet.class, clicked(menu, R.id.iv_diancan));
        assertEquals(AdmissionsHomepageActivity.class, clicked(menu, R.id.iv_admissions_homepage));
        assertNull(clicked(menu, R.id.iv_jiaofei));
        ViewGroup hud = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("缴费", ((TextView) hud.getChildAt(0)).getText().toString());
        clicked(menu, R.id.iv_school_bottom_close);
        assertTrue(menu.isFinishing());

        SchoolMenuActivity parentMenu = open("13800000002", "parent123");
        assertEquals(CheckHistoricalParent.class, clicked(parentMenu, R.id.iv_qiandao));
    }

    @Test
    public void parentWithoutChildIsAskedToBindOne() throws Exception {
        TestServer.start().getStore().reset();
        SchoolMenuActivity menu = open("13800000003", "parent456");
        assertNull(clicked(menu, R.id.iv_gonggao));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您未绑定宝宝，请绑定宝宝。", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CreateClass.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headOfSeveralSchoolsChoosesAClassAndTheCameraAppOpensOnIt() throws Exception {
        TestServer.start().getStore().reset();
        SchoolMenuActivity menu = open("13800000005", "head123");
        menu.findViewById(R.id.iv_shexiangtou).performClick();
        Intent select = nextStarted(menu);
        assertEquals(SelectClassActivity.class.getName(), select.getComponent().getClassName());

        ActivityController<SelectClassActivity> screen = Robolectric.buildActivity(SelectClassActivity.class, select).setup();
        SelectClassActivity classes = screen.get();
        RecyclerView list = (RecyclerView) classes.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // 阳光幼儿园 / 小一班, 星星幼儿园 / 大三班
        assertEquals(4, list.getAdapter().getItemCount());
        TextView lastRow = (TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.title);
        assertEquals("大三班", lastRow.getText().toString());
        lastRow.performClick();
        Intent camera = nextStarted(classes);
        assertEquals(CAMERA_APP, camera.getComponent().getPackageName());
        assertEquals("大三班", camera.getStringExtra("MEDIA_TITLE"));
        assertEquals("CAM1301", ((ArrayList<?>) camera.getSerializableExtra(SchoolMenuActivity.channelNameListKey)).get(0));
        assertTrue(camera.getStringExtra(SelectClassActivityFragment.channelInfoKey).contains("\"group_id\":\"13\""));
        // A class tapped just before the screen is left opens nothing.
        lastRow.performClick();
        screen.pause().stop().destroy();
        TestServer.idleUntil(TestServer.quiet(500));
        assertNull(shadowOf(classes).getNextStartedActivity());

        // 招生主页 shows her own school's page
        AdmissionsHomepageActivity admissions = Robolectric.buildActivity(AdmissionsHomepageActivity.class).setup().get();
        String page = shadowOf((WebView) admissions.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(new Scanner(new URL(page).openStream(), "UTF-8").useDelimiter("\\A").next().contains("星星幼儿园"));
    }

    @Test
    public void parentWithoutCameraAccessIsSentToPay() throws Exception {
        TestServer.start().getStore().reset();
        SchoolMenuActivity menu = open("13800000002", "parent123");
        TestServer.idleUntil(TestServer.quiet(300));
        menu.findViewById(R.id.iv_shexiangtou).performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您没有开通视频服务或视频服务已到期", ((TextView) dialog.findViewById(R.id.hint)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneNotYetBoundIsBoundWithTheSmsCodeAndTheCameraOpens() throws Exception {
        KidsServer server = TestServer.start();
        server.getStore().reset();
        SchoolMenuActivity menu = open("13800000001", "teach123");
        JSONObject teacher = server.getStore().user("101");
        menu.findViewById(R.id.iv_shexiangtou).performClick();
        assertEquals(BindNewDeviceActivity.class.getName(), nextStarted(menu).getComponent().getClassName());

        // Another phone is bound: this one must be registered again.
        teacher.put("device_identifier", "another-phone");
        menu.findViewById(R.id.iv_shexiangtou).performClick();
        Intent bindIntent = nextStarted(menu);
        assertEquals(BindDeviceActivity.class.getName(), bindIntent.getComponent().getClassName());
        ActivityController<BindDeviceActivity> controller = Robolectric.buildActivity(BindDeviceActivity.class, bindIntent).setup();
        BindDeviceActivity bind = controller.get();
        bind.findViewById(R.id.btn_send).performClick();
        waitFor(teacher, "binding_smscode");
        ((EditText) bind.findViewById(R.id.editText)).setText("000000".equals(teacher.getString("binding_smscode")) ? "111111" : "000000");
        bind.findViewById(R.id.btn_bind).performClick();
        TestServer.idleUntil(TestServer.quiet(500));
        assertEquals("another-phone", teacher.getString("device_identifier"));
        assertFalse(bind.isFinishing());

        ((EditText) bind.findViewById(R.id.editText)).setText(teacher.getString("binding_smscode"));
        bind.findViewById(R.id.btn_bind).performClick();
        TestServer.idleUntil(TestServer.quiet(500));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(bind.isFinishing());
        assertFalse("another-phone".equals(teacher.getString("device_identifier")));
        // The camera flow goes on: the camera app opens on the teacher's class.
        Intent camera = nextStarted(menu);
        assertEquals(CAMERA_APP, camera.getComponent().getPackageName());
        assertEquals("小一班", camera.getStringExtra("MEDIA_TITLE"));
    }

    private static void waitFor(final JSONObject row, final String key) throws InterruptedException {
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return row.containsKey(key);
            }
        });
    }
}
