package cn.com.ixvemex.kids2.module.post.idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.module.main.kankan.KanKanFeedTest;
import cn.com.ixvemex.kids2.module.main.kankan.KankanContentFragment;
import cn.com.ixvemex.kids2.module.post.idea.ChoosePermission.KanKanChoosePermissionActivity;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import kidsserver.KanKans;
import kidsserver.KidsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IdeaActivityTest {

    @Test
    public void publishTextAndPhotoForChosenClassShowsInFeed() throws Exception {
        KidsServer server = TestServer.start();
        final KankanContentFragment feed = KanKanFeedTest.openFeed("13800000002", "parent123");
        Activity host = feed.getActivity();
        host.findViewById(R.id.nav_iv_publish).performClick();
        Intent ideaIntent = shadowOf(host).getNextStartedActivity();
        final IdeaActivity idea = Robolectric.buildActivity(IdeaActivity.class, ideaIntent).setup().get();

        // an empty post is refused before anything is sent
        idea.findViewById(R.id.nav_iv_right).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(server.getCalls().contains("service/createkankan.php"));

        ((EditText) idea.findViewById(R.id.et_content)).setText("运动会的照片");
        idea.findViewById(R.id.iv_add_photo).performClick();
        Intent pick = shadowOf(idea).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(idea).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/files/board1.png").getAbsoluteFile())));

        idea.findViewById(R.id.tv_permission).performClick();
        Intent chooseIntent = shadowOf(idea).getNextStartedActivityForResult().intent;
        final KanKanChoosePermissionActivity choose = Robolectric.buildActivity(KanKanChoosePermissionActivity.class, chooseIntent).setup().get();
        final RecyclerView classes = (RecyclerView) choose.findViewById(R.id.recyclerView);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return classes.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(1, classes.getAdapter().getItemCount()); // the parent's class only
        TestServer.idleUntil(TestServer.quiet(100));
        classes.getLayoutManager().findViewByPosition(0).performClick();
        choose.findViewById(R.id.nav_iv_right).performClick();
        shadowOf(idea).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        idea.findViewById(R.id.nav_iv_right).performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return idea.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(idea).getResultCode());
        JSONObject board = KanKans.latest(server.getStore());
        assertEquals("运动会的照片", board.getString("content"));
        assertEquals("11", board.getString("class_id"));
        assertEquals(1, board.getJSONArray("mg_url").size());
        assertTrue(board.getJSONArray("mg_url").getString(0).contains("files/upload/"));

        // the feed reloads and shows it first after the pinned post
        final String id = board.getString("board_id");
        shadowOf(host).receiveResult(ideaIntent, Activity.RESULT_OK, null);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return KanKanFeedTest.shown(feed).size() > 1 && id.equals(KanKanFeedTest.shown(feed).get(1).getModel().getBoard_id());
            }
        });
        assertEquals(id, KanKanFeedTest.shown(feed).get(1).getModel().getBoard_id());
    }
}
