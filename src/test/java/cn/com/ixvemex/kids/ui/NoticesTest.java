package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.SwipeListView;

import java.util.HashMap;
import java.util.Map;

import kidsserver.KidsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The notices: list, details with their view count, publishing to classes, deleting by swiping. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    private KidsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    /** The message centre as SchoolMenuActivity opens it, once its first page has arrived. */
    private MessageCenterActivity openCenter() throws Exception {
        final MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class)).setup().get();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return list(center).getAdapter().getCount() > list(center).getHeaderViewsCount();
            }
        });
        return center;
    }

    private static SwipeListView list(Activity center) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshSwipeListView) center.findViewById(R.id.listView)).getRefreshableView();
    }

    /** The subjects shown, in order (the list's first row is the pull header). */
    private static String subjects(Activity center) {
        ListView list = list(center);
        StringBuilder shown = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.append(((TextView) row.findViewById(R.id.title)).getText()).append(';');
        }
        return shown.toString();
    }

    private String publishAsTeacher(String subject, String classIds) throws Exception {
        Map<String, String> p = new HashMap<String, String>();
        p.put("user_id", "101");
        p.put("class_id", classIds);
        p.put("subject", subject);
        p.put("content", "内容：" + subject);
        return ((JSONObject) server.getStore().call("service/postnotic.php", p)).getString("notice_id");
    }

    @Test
    public void teacherOpensANoticeAndItsViewCountGoesUp() throws Exception {
        publishAsTeacher("家长会通知", "11");
        TestServer.login("13800000001", "teach123");
        MessageCenterActivity center = openCenter();
        assertTrue(subjects(center), subjects(center).startsWith("家长会通知;"));
        assertTrue(subjects(center), subjects(center).contains("元旦放假通知;"));

        ListView list = list(center);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageDetails.class.getName(), opened.getComponent().getClassName());

        MessageDetails details = Robolectric.buildActivity(MessageDetails.class, opened).setup().get();
        final TextView count = (TextView) details.findViewById(R.id.tv_viewsCount);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return count.getText().length() > 0;
            }
        });
        assertEquals("家长会通知", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals(" 1", count.getText().toString());
        assertEquals("内容：家长会通知", ((TextView) details.findViewById(R.id.message)).getText().toString().trim());
    }

    private static SelectClass openSelect(Intent toSelect) throws Exception {
        SelectClass select = Robolectric.buildActivity(SelectClass.class, toSelect).setup().get();
        final ListView classes = (ListView) select.findViewById(R.id.classList);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return classes.getAdapter().getCount() == 2;
            }
        });
        return select;
    }

    @Test
    public void teacherPublishesToAChosenClassAndItsParentSeesIt() throws Exception {
        TestServer.login("13800000001", "teach123");
        MessageCenterActivity center = openCenter();
        center.findViewById(R.id.right).performClick();
        Intent toPublish = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(PublishMessage.class.getName(), toPublish.getComponent().getClassName());

        PublishMessage publish = Robolectric.buildActivity(PublishMessage.class, toPublish).setup().get();
        ((EditText) publish.findViewById(R.id.td_msgTitle)).setText("春游通知");
        ((EditText) publish.findViewById(R.id.td_message)).setText("周五去植物园春游，请带好水壶。");
        publish.findViewById(R.id.right).performClick();
        Intent toSelect = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(SelectClass.class.getName(), toSelect.getComponent().getClassName());

        // SelectClass lists the school's classes with the teacher's own, 小一班, checked.
        SelectClass select = openSelect(toSelect);
        ListView classes = (ListView) select.findViewById(R.id.classList);
        View first = classes.getAdapter().getView(0, null, classes);
        assertEquals("小一班", ((TextView) first.findViewById(R.id.tv_groupname)).getText().toString());
        // Unchecked, no class is chosen, and the server asks for one.
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        select.findViewById(R.id.right).performClick();
        assertEquals("[]", shadowOf(select).getResultIntent().getStringArrayListExtra("selectGroupId").toString());
        shadowOf(publish).receiveResult(toSelect, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        TestServer.idleUntil(SettingTest.toast("请选择班级"));
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());

        select = openSelect(toSelect);
        select.findViewById(R.id.right).performClick();
        assertTrue(select.isFinishing());
        assertEquals("[11]", shadowOf(select).getResultIntent().getStringArrayListExtra("selectGroupId").toString());

        shadowOf(publish).receiveResult(toSelect, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        final PublishMessage published = publish;
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return published.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        // The centre reloads the first page on RESULT_OK.
        shadowOf(center).receiveResult(toPublish, Activity.RESULT_OK, null);
        final MessageCenterActivity reloaded = center;
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return subjects(reloaded).startsWith("春游通知;");
            }
        });
        assertTrue(subjects(center), subjects(center).startsWith("春游通知;"));

        // A parent of 小一班 sees it; the parent with no kid in a class does not.
        TestServer.start();
        TestServer.login("13800000002", "parent123");
        assertTrue(subjects(openCenter()).startsWith("春游通知;"));
        TestServer.start();
        TestServer.login("13800000003", "parent456");
        MessageCenterActivity other = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        TestServer.idleUntil(TestServer.quiet(1500));
        assertFalse(subjects(other).contains("春游通知;"));
    }

    @Test
    public void aNoticeWithoutSubjectOrContentIsRefusedBeforeChoosingClasses() throws Exception {
        TestServer.login("13800000001", "teach123");
        PublishMessage publish = Robolectric.buildActivity(PublishMessage.class).setup().get();
        ((EditText) publish.findViewById(R.id.td_message)).setText("没有标题的公告");
        publish.findViewById(R.id.right).performClick();
        assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(publish).getNextStartedActivity());
        ((EditText) publish.findViewById(R.id.td_msgTitle)).setText("标题");
        ((EditText) publish.findViewById(R.id.td_message)).setText("");
        publish.findViewById(R.id.right).performClick();
        assertNull(shadowOf(publish).getNextStartedActivity());
        assertFalse(server.getCalls().contains("service/postnotic.php"));
    }

    private static void swipeLeft(View view, float y) {
        long t = SystemClock.uptimeMillis();
        float right = view.getWidth() - 10, left = 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, right - (right - left) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, left, y, 0));
    }

    @Test
    public void theAuthorDeletesANoticeBySwipingItsRow() throws Exception {
        String id = publishAsTeacher("停水通知", "11");
        TestServer.login("13800000001", "teach123");
        final MessageCenterActivity center = openCenter();
        assertTrue(subjects(center).startsWith("停水通知;"));

        SwipeListView list = list(center);
        View row = list.getChildAt(1);
        swipeLeft(center.findViewById(R.id.listView), row.getTop() + row.getHeight() / 2f);
        assertEquals(list.getRightViewWidth(), row.getScrollX());
        View delete = row.findViewById(R.id.item_right);
        assertEquals("删除", ((TextView) delete.findViewById(R.id.item_right_txt)).getText().toString());
        delete.performClick();
        assertEquals(0, row.getScrollX());
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return !subjects(center).contains("停水通知;");
            }
        });
        assertFalse(subjects(center).contains("停水通知;"));
        Map<String, String> p = new HashMap<String, String>();
        p.put("user_id", "101");
        p.put("notice_id", id);
        try {
            server.getStore().call("service/get_notic_info.v.2.2.13.php", p);
            throw new AssertionError("the notice is still stored");
        } catch (kidsserver.Store.Refusal gone) {
            assertEquals("该公告不存在或已删除", gone.getMessage());
        }
    }

    @Test
    public void aParentCannotDeleteTheTeachersNotice() throws Exception {
        publishAsTeacher("开放日通知", "11");
        TestServer.login("13800000002", "parent123");
        MessageCenterActivity center = openCenter();
        assertTrue(subjects(center).startsWith("开放日通知;"));
        list(center).getChildAt(1).findViewById(R.id.item_right).performClick();
        assertEquals("您不是发布者，无法删除该消息", ShadowToast.getTextOfLatestToast());
        TestServer.idleUntil(TestServer.quiet(300));
        assertFalse(server.getCalls().contains("service/delnotice.php"));
        assertTrue(subjects(center).startsWith("开放日通知;"));
    }

    @Test
    public void aNoticeDeletedMeanwhileShowsTheServersRefusal() throws Exception {
        String id = publishAsTeacher("临时通知", "11");
        TestServer.login("13800000002", "parent123");
        MessageCenterActivity center = openCenter();
        Map<String, String> p = new HashMap<String, String>();
        p.put("user_id", "101");
        p.put("notice_id", id);
        server.getStore().call("service/delnotice.php", p);

        ListView list = list(center);
        list.performItemClick(list.getChildAt(1), 1, 1);
        MessageDetails details = Robolectric.buildActivity(MessageDetails.class, shadowOf(center).getNextStartedActivity()).setup().get();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("该公告不存在或已删除", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) details.findViewById(R.id.message)).getText().toString());
    }
}
