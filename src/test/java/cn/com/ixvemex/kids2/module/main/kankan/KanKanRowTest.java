package cn.com.ixvemex.kids2.module.main.kankan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.module.post.idea.IdeaActivity;

import com.alibaba.fastjson.JSONObject;

import kidsserver.Boards;
import kidsserver.KanKans;
import kidsserver.KidsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KanKanRowTest {

    static void idleUntilCalled(final KidsServer server, final String path, final int times) throws InterruptedException {
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                int n = 0;
                for (String call : server.getCalls()) {
                    n += call.equals(path) ? 1 : 0;
                }
                return n >= times;
            }
        });
    }

    /** Types a text into the IdeaActivity the screen opened and sends it. */
    static void writeAndSend(Intent intent, String text) throws InterruptedException {
        final IdeaActivity idea = Robolectric.buildActivity(IdeaActivity.class, intent).setup().get();
        ((EditText) idea.findViewById(R.id.et_content)).setText(text);
        idea.findViewById(R.id.nav_iv_right).performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return idea.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(idea).getResultCode());
    }

    @Test
    public void likeThenUnlikeChangesHeartCountAndServer() throws Exception {
        KidsServer server = TestServer.start();
        KankanContentFragment feed = KanKanFeedTest.openFeed("13800000002", "parent123");
        JSONObject post = Boards.post(server.getStore(), "508");
        int before = post.getJSONArray("zan").size();
        View row = KanKanFeedTest.row(feed, "508");
        CheckedTextView heart = (CheckedTextView) row.findViewById(R.id.feedlike);
        assertFalse(heart.isChecked());

        row.findViewById(R.id.bottombar_attitude).performClick();
        assertTrue(heart.isChecked());
        assertEquals("" + (before + 1), heart.getText().toString());
        idleUntilCalled(server, "service/interact.v2.2.13.php", 1);
        TestServer.idleUntil(TestServer.quiet(200));
        assertTrue(post.getJSONArray("zan").contains("102"));

        row.findViewById(R.id.bottombar_attitude).performClick();
        assertFalse(heart.isChecked());
        idleUntilCalled(server, "service/delzan.v2.2.13.php", 1);
        TestServer.idleUntil(TestServer.quiet(200));
        assertFalse(post.getJSONArray("zan").contains("102"));
    }

    @Test
    public void commentAndRepostThroughTheShareBoard() throws Exception {
        KidsServer server = TestServer.start();
        KankanContentFragment feed = KanKanFeedTest.openFeed("13800000002", "parent123");
        Activity host = feed.getActivity();
        View row = KanKanFeedTest.row(feed, "506");

        row.findViewById(R.id.bottombar_comment).performClick();
        Intent comment = shadowOf(host).getNextStartedActivity();
        assertEquals("评论", comment.getStringExtra("ideaType"));
        writeAndSend(comment, "一定准时到");
        JSONObject post = Boards.post(server.getStore(), "506");
        JSONObject last = post.getJSONArray("comments").getJSONObject(post.getJSONArray("comments").size() - 1);
        assertEquals("一定准时到", last.getString("content"));
        assertEquals("102", last.getString("user_id"));

        // the share board's own entry reposts with a text
        row.findViewById(R.id.bottombar_retweet).performClick();
        idleUntilCalled(server, "service/share.php", 1);
        TestServer.idleUntil(TestServer.quiet(200));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(board).clickOnItem(indexOf(board, "分享到班级圈"));
        Intent repost = shadowOf(host).getNextStartedActivity();
        assertEquals("转发", repost.getStringExtra("ideaType"));
        writeAndSend(repost, "大家记得来");
        JSONObject newest = KanKans.latest(server.getStore());
        assertEquals("506", newest.getString("shareid"));
        assertEquals("大家记得来", newest.getString("content"));
    }

    static int indexOf(AlertDialog dialog, String label) {
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void shareCountsUpAndOwnPostIsDeleted() throws Exception {
        KidsServer server = TestServer.start();
        final KankanContentFragment feed = KanKanFeedTest.openFeed("13800000001", "teach123");
        JSONObject post = Boards.post(server.getStore(), "507");
        int shares = post.getIntValue("share_count");
        View row = KanKanFeedTest.row(feed, "507");

        row.findViewById(R.id.bottombar_retweet).performClick();
        idleUntilCalled(server, "service/share.php", 1);
        TestServer.idleUntil(TestServer.quiet(200));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        int wechat = indexOf(board, "分享到班级圈") == 0 ? 1 : 0;
        shadowOf(board).clickOnItem(wechat);
        idleUntilCalled(server, "service/share.php", 2);
        TestServer.idleUntil(TestServer.quiet(200));
        assertEquals(shares + 1, post.getIntValue("share_count"));
        assertEquals("" + (shares + 1), ((TextView) row.findViewById(R.id.redirect)).getText().toString());

        row.findViewById(R.id.tv_kankan_delete).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                for (int i = 0; i < KanKanFeedTest.shown(feed).size(); i++) {
                    if ("507".equals(KanKanFeedTest.shown(feed).get(i).getModel().getBoard_id())) {
                        return false;
                    }
                }
                return true;
            }
        });
        assertNull(Boards.post(server.getStore(), "507"));
    }
}
