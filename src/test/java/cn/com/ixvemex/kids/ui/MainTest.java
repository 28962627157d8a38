package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.common.BaseApplication;
import cn.com.ixvemex.kids.fragment.MyAccount;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.message.UmengRegistrar;

import kidsserver.KidsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /** Opens Main as Loading does after a login. */
    private static Main open(String phone, String password) throws Exception {
        assertNull(TestServer.login(phone, password));
        Intent intent = new Intent(BaseApplication.getAppContext(), Main.class);
        intent.putExtra("ixvemex.kids.phone", phone);
        intent.putExtra("ixvemex.kids.password", password);
        intent.putExtra("IS_LOGIN_ACTIVITY", true);
        return Robolectric.buildActivity(Main.class, intent).setup().get();
    }

    private static String started(Main main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsItsTabsSideMenuAndPublishMenu() throws Exception {
        final KidsServer server = TestServer.start();
        final Main main = open("13800000001", "teach123");
        final ViewFlipper tabs = (ViewFlipper) main.findViewById(R.id.vf_container);
        assertEquals(4, tabs.getChildCount());
        final ListView board = ((PullToRefreshListView) tabs.getChildAt(0).findViewById(R.id.listView)).getRefreshableView();
        final ListView meals = ((PullToRefreshListView) tabs.getChildAt(1).findViewById(R.id.listView)).getRefreshableView();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return board.getAdapter().getCount() > 3 && meals.getAdapter().getCount() > 2
                        && main.findViewById(R.id.iv_right).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, tabs.getDisplayedChild());
        main.findViewById(R.id.rb_cookbook).performClick();
        assertEquals(1, tabs.getDisplayedChild());
        assertEquals("餐点", ((TextView) main.findViewById(R.id.title)).getText().toString());
        main.findViewById(R.id.rb_chat).performClick();
        assertEquals(3, tabs.getDisplayedChild());
        main.findViewById(R.id.rb_check).performClick();
        assertEquals(CheckKids.class.getName(), started(main));

        // the push token went up with the login; the class camera opens the video list
        assertEquals(UmengRegistrar.getRegistrationId(main), server.getStore().user("101").getString("device_token"));
        main.findViewById(R.id.iv_right).performClick();
        Intent videos = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoList.class.getName(), videos.getComponent().getClassName());
        assertEquals("[小一班教室]", videos.getStringArrayListExtra("voidName").toString());

        // the side menu holds MyAccount
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof MyAccount);
        assertTrue(!main.getSlidingMenu().isMenuShowing());
        main.findViewById(R.id.left).performClick();
        assertTrue(main.getSlidingMenu().isMenuShowing());

        // a teacher publishes posts, meals and messages
        main.findViewById(R.id.iv_push).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_selectPush).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_pushBabyDiary).getVisibility());
        main.findViewById(R.id.tv_pushBlackboard).performClick();
        assertEquals(PublishBlackboard.class.getName(), started(main));
        main.findViewById(R.id.iv_push).performClick();
        main.findViewById(R.id.tv_pushCookBook).performClick();
        assertEquals(PublishDiet.class.getName(), started(main));
        main.findViewById(R.id.iv_push).performClick();
        main.findViewById(R.id.tv_pushMessage).performClick();
        assertEquals(PublishMessage.class.getName(), started(main));

        // a parent writes the baby diary
        Main parent = open("13800000002", "parent123");
        parent.findViewById(R.id.iv_push).performClick();
        assertEquals(View.GONE, parent.findViewById(R.id.tv_pushCookBook).getVisibility());
        parent.findViewById(R.id.tv_pushBabyDiary).performClick();
        assertEquals(PublishDiary.class.getName(), started(parent));
    }
}
