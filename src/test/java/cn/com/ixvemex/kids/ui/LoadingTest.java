package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.tools.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    private static Intent next(android.app.Activity screen) throws Exception {
        TestServer.idleUntil(TestServer.quiet(100));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideOnceThenLogin() throws Exception {
        TestServer.start();
        assertTrue(OperateSharePreferences.getInstance().isGuide());
        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        Intent guideIntent = next(loading);
        assertEquals(Guide.class.getName(), guideIntent.getComponent().getClassName());

        Guide guide = Robolectric.buildActivity(Guide.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        assertEquals(View.GONE, guide.findViewById(R.id.btn_start).getVisibility());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_start).getVisibility());
        guide.findViewById(R.id.btn_start).performClick();
        assertFalse(OperateSharePreferences.getInstance().isGuide());
        Intent again = shadowOf(guide).getNextStartedActivity();
        assertEquals(Loading.class.getName(), again.getComponent().getClassName());

        // not logged in: the guide is not shown again, Login opens
        Loading second = Robolectric.buildActivity(Loading.class, again).setup().get();
        assertEquals(Login.class.getName(), next(second).getComponent().getClassName());
    }

    @Test
    public void aStoredLoginOpensTheMainClassOrLoginWhenTheServerRefusesIt() throws Exception {
        TestServer.start().getStore().reset();
        OperateSharePreferences.getInstance().saveIsGuide(false);
        OperateSharePreferences.getInstance().saveUserName("13800000001");
        OperateSharePreferences.getInstance().savePassword("changed");
        OperateSharePreferences.getInstance().saveIsLogined(true);
        final Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return loading.isFinishing();
            }
        });
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());

        OperateSharePreferences.getInstance().savePassword("teach123");
        final Loading again = Robolectric.buildActivity(Loading.class).setup().get();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return again.isFinishing();
            }
        });
        assertEquals(Tools.mainClass.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
