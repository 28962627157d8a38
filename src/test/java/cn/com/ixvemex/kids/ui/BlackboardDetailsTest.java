package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.common.BaseApplication;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SocializeConfig;

import java.lang.reflect.Field;

import kidsserver.Boards;
import kidsserver.KidsServer;

import net.bravatra.library.utils.UmengUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BlackboardDetailsTest {
    private KidsServer server;

    /** The details screen closes the share SDK's own toast in the app-wide service: open it again for the other tests. */
    @After
    public void openShareToast() throws Exception {
        Field toast = SocializeConfig.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(UmengUtil.mControllerShare.getConfig(), true);
    }

    /** Opens a post as fragment.Blackboard does, and waits for its details. */
    private BlackboardDetails open(String id, String shareCount) throws Exception {
        Intent intent = new Intent(BaseApplication.getAppContext(), BlackboardDetails.class);
        intent.putExtra("id", id);
        intent.putExtra("share_count", shareCount);
        final BlackboardDetails screen = Robolectric.buildActivity(BlackboardDetails.class, intent).setup().get();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return ((TextView) screen.findViewById(R.id.tv_content)).getText().length() > 0;
            }
        });
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void waitFor(final Activity screen, final int id, final String text) throws Exception {
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return text.equals(text(screen, id));
            }
        });
        assertEquals(text, text(screen, id));
    }

    @Test
    public void showsCommentsLikesSharesAndOpensAPhoto() throws Exception {
        server = TestServer.start();
        assertNull(TestServer.login("13800000002", "parent123"));
        final BlackboardDetails screen = open("301", "2");
        JSONObject post = Boards.post(server.getStore(), "301");

        assertEquals("王老师", text(screen, R.id.tv_user_name));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.vp_bigImageView)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv_thumbnail2)).getAdapter().getItemCount());
        assertEquals("李爸爸赞过！", text(screen, R.id.tv_showPraiseUser));
        final ListView comments = (ListView) screen.findViewById(R.id.listView);
        assertEquals("做得真好", ((TextView) comments.getAdapter().getView(1, null, comments).findViewById(R.id.content)).getText().toString());

        ((EditText) screen.findViewById(R.id.message)).setText("小明很开心");
        screen.findViewById(R.id.send).performClick();
        waitFor(screen, R.id.tv_comment, "2");
        assertEquals("小明很开心", ((TextView) comments.getAdapter().getView(2, null, comments).findViewById(R.id.content)).getText().toString());
        assertEquals("小明很开心", post.getJSONArray("comments").getJSONObject(1).getString("content"));

        screen.findViewById(R.id.tv_praise).performClick();
        waitFor(screen, R.id.tv_praise, "2");
        assertEquals("李爸爸,小明妈妈赞过！", text(screen, R.id.tv_showPraiseUser));
        assertTrue(post.getJSONArray("zan").contains("102"));
        screen.findViewById(R.id.tv_praise).performClick();
        waitFor(screen, R.id.tv_praise, "1");
        assertFalse(post.getJSONArray("zan").contains("102"));

        screen.findViewById(R.id.tv_share).performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(screen, R.id.tv_share, "3");
        TestServer.idleUntil(TestServer.quiet(300));
        assertEquals("3", post.getString("share_count"));

        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_bigImageView);
        pager.getChildAt(0).findViewById(R.id.iv_BigImage).performClick();
        Intent large = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagesShow.class.getName(), large.getComponent().getClassName());
        assertArrayEquals(new String[]{server.getBaseURL() + "files/board1.png", server.getBaseURL() + "files/board2.png"},
                large.getStringArrayExtra("data"));
    }

    @Test
    public void authorDeletesOwnPost() throws Exception {
        server = TestServer.start();
        assertNull(TestServer.login("13800000001", "teach123"));
        BlackboardDetails screen = open("303", null);
        assertEquals("分享", text(screen, R.id.tv_share));
        screen.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        final BlackboardDetails details = screen;
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return details.isFinishing();
            }
        });
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("isDelete", false));
        assertNull(Boards.post(server.getStore(), "303"));
    }
}
