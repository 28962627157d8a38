package cn.com.ixvemex.kids2.module.main.browse.teacher_growth;

import static cn.com.ixvemex.kids2.module.main.browse.BrowseHost.choose;
import static cn.com.ixvemex.kids2.module.main.browse.BrowseHost.host;
import static cn.com.ixvemex.kids2.module.main.browse.BrowseHost.tap;
import static cn.com.ixvemex.kids2.module.main.browse.BrowseHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.JiaoxuejiaoyanFragment;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.comment.TeacherGrowthCommentActivity;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.course_style.CourseStyleActivity;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.details.HuanChangActivity;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.details.JiaoXueJiaoYanActivity;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.details.ManagementSystemActivity;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.details.VideoTrainingActivity;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import kidsserver.KidsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TeacherGrowthFragmentTest {
    private KidsServer server;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        assertNull(TestServer.login("13800000001", "teach123"));
        host = host(new TeacherGrowthFragment());
    }

    private View page(String tag) {
        Fragment fragment = host.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getView();
    }

    /** Waits until the list listId of page tag shows these titles, and gives the list. */
    private RecyclerView shows(final String tag, final int listId, final String... titles) throws InterruptedException {
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return page(tag) != null && texts((RecyclerView) page(tag).findViewById(listId), R.id.tv_title).equals(Arrays.asList(titles));
            }
        });
        RecyclerView list = (RecyclerView) page(tag).findViewById(listId);
        assertEquals(Arrays.asList(titles), texts(list, R.id.tv_title));
        return list;
    }

    /** Starts the activity of the Intent that from started last, once it is of type. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String pageLoaded(Activity details) throws InterruptedException {
        final WebView web = (WebView) details.findViewById(R.id.webView);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void aRecreatedScreenKeepsOneOfEachTab() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TeacherGrowthFragment(), "browse").commitNow();
        TestServer.idleUntil(TestServer.quiet(500));
        screen.recreate();
        TestServer.idleUntil(TestServer.quiet(500));
        int tabs = 0;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            tabs += fragment instanceof JiaoxuejiaoyanFragment ? 1 : 0;
        }
        assertEquals(1, tabs);
    }

    @Test
    public void theFourTabsListTheirItemsByCategory() throws Exception {
        // Courseware starts with the course styles; a category (五大领域 > 语言) shows its list instead.
        shows("jiaoxuejiaoyanFragment", R.id.recyclerView_16, "蒙氏课程 >", "主题探究 >");
        choose((ViewGroup) page("jiaoxuejiaoyanFragment").findViewById(R.id.expandtab_view), 0, 1, 0);
        shows("jiaoxuejiaoyanFragment", R.id.recyclerView, "大班语言：春天的声音");
        assertEquals(View.GONE, page("jiaoxuejiaoyanFragment").findViewById(R.id.swipeRefreshLayout_16).getVisibility());

        RadioGroup tabs = (RadioGroup) host.findViewById(R.id.group);
        Object[][] others = {
                {R.id.rb_shipin, "videoTrainingFragment", new String[]{"班级常规的建立", "如何组织晨间谈话"}, "如何组织晨间谈话"},
                {R.id.rb_guanlitixi, "managementSystemFragment", new String[]{"晨午检制度", "幼儿接送安全制度"}, "幼儿接送安全制度"},
                {R.id.rb_huanchuang, "huanChuangFragment", new String[]{"阅读区布置", "秋天主题墙"}, "秋天主题墙"}};
        for (Object[] tab : others) {
            tabs.check((Integer) tab[0]);
            String tag = (String) tab[1];
            shows(tag, R.id.recyclerView, (String[]) tab[2]);
            choose((ViewGroup) page(tag).findViewById(R.id.expandtab_view), 0, 1);
            shows(tag, R.id.recyclerView, (String) tab[3]);
        }
    }

    @Test
    public void aCourseStyleListsItsCoursesAndACourseOpens() throws Exception {
        tap(shows("jiaoxuejiaoyanFragment", R.id.recyclerView_16, "蒙氏课程 >", "主题探究 >"), 0);
        CourseStyleActivity style = next(host, CourseStyleActivity.class);
        final RecyclerView courses = (RecyclerView) style.findViewById(R.id.recyclerView);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return texts(courses, R.id.tv_title).size() == 3;
            }
        });
        assertEquals(Arrays.asList("蒙氏课程", "中班科学：会沉浮的小船", "大班语言：春天的声音"), texts(courses, R.id.tv_title));

        tap(courses, 1);
        JiaoXueJiaoYanActivity course = next(style, JiaoXueJiaoYanActivity.class);
        assertEquals("中班科学：会沉浮的小船", ((TextView) course.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://school.kids.example/share/zhuanti/courseware/id/602.html", pageLoaded(course));
        assertEquals("1", server.getStore().find("browse_articles", "id", "602").getString("views"));
    }

    @Test
    public void aManagementRuleAndAClassroomDecorationOpenWithTheirComments() throws Exception {
        RadioGroup tabs = (RadioGroup) host.findViewById(R.id.group);
        tabs.check(R.id.rb_guanlitixi);
        tap(shows("managementSystemFragment", R.id.recyclerView, "晨午检制度", "幼儿接送安全制度"), 0);
        ManagementSystemActivity rule = next(host, ManagementSystemActivity.class);
        assertEquals("http://school.kids.example/share/zhuanti/managementsystem/id/802.html", pageLoaded(rule));

        tabs.check(R.id.rb_huanchuang);
        tap(shows("huanChuangFragment", R.id.recyclerView, "阅读区布置", "秋天主题墙"), 1);
        HuanChangActivity decoration = next(host, HuanChangActivity.class);
        assertEquals("秋天主题墙", ((TextView) decoration.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://school.kids.example/share/zhuanti/huanchuang/id/901.html", pageLoaded(decoration));

        decoration.findViewById(R.id.btn_comment).performClick();
        Intent comments = shadowOf(decoration).getNextStartedActivity();
        assertEquals(TeacherGrowthCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("huangchuang", comments.getStringExtra(TeacherGrowthCommentActivity.KEY_TeacherGrowthCommentActivity_Type));
    }

    @Test
    public void aTrainingVideoOpensAndPlays() throws Exception {
        // The device is on Wi-Fi and its player knows the video.
        ConnectivityManager network = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String video = server.getBaseURL() + "files/video/701.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));

        ((RadioGroup) host.findViewById(R.id.group)).check(R.id.rb_shipin);
        tap(shows("videoTrainingFragment", R.id.recyclerView, "班级常规的建立", "如何组织晨间谈话"), 1);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return shadowOf(host).peekNextStartedActivity() != null;
            }
        });
        VideoTrainingActivity training = next(host, VideoTrainingActivity.class);
        final JCVideoPlayerStandard player = (JCVideoPlayerStandard) training.findViewById(R.id.videoplayer);
        assertEquals(video, player.url);
        // Half a second on, the screen presses play; the display hands the player its surface.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        JCMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING;
            }
        });
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
        assertEquals("『如何组织晨间谈话』", ((TextView) training.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("播放次数:1", ((TextView) training.findViewById(R.id.tv_views)).getText().toString());

        // Opened without its video, the screen says so and closes.
        assertTrue(Robolectric.buildActivity(VideoTrainingActivity.class).create().get().isFinishing());
        assertEquals("数据异常,请重试", ShadowToast.getTextOfLatestToast());
    }
}
