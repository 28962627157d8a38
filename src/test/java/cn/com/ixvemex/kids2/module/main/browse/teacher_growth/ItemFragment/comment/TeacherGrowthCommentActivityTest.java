package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.details.ManagementSystemActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

import kidsserver.KidsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeacherGrowthCommentActivityTest {
    private KidsServer server;
    private TeacherGrowthCommentActivity screen;
    private CommentFragment comments;

    /** The comments of management rule 801, opened from its page as a teacher does. */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        assertNull(TestServer.login("13800000001", "teach123"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ManagementSystemActivity.class);
        open.putExtra("id", "801");
        open.putExtra("title", "幼儿接送安全制度");
        final ManagementSystemActivity rule = Robolectric.buildActivity(ManagementSystemActivity.class, open).setup().get();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return shadowOf((WebView) rule.findViewById(R.id.webView)).getLastLoadedUrl() != null;
            }
        });
        rule.findViewById(R.id.btn_comment).performClick();
        screen = Robolectric.buildActivity(TeacherGrowthCommentActivity.class, shadowOf(rule).getNextStartedActivity()).setup().get();
        comments = (CommentFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_comment);
        // The screen loads the first page twice (at once and once laid out); both answers are in.
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return Collections.frequency(server.getCalls(), "service/get_art_comment.php") == 2;
            }
        });
        TestServer.idleUntil(TestServer.quiet(300));
        waitForComments(10);
    }

    private void waitForComments(final int n) throws InterruptedException {
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return comments.dataList.size() == n;
            }
        });
        assertEquals(n, comments.dataList.size());
    }

    /** The row at position, scrolled to and laid out. */
    private View row(final int position) throws InterruptedException {
        comments.recyclerView.scrollToPosition(position);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return comments.recyclerView.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return comments.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String content(int position) throws InterruptedException {
        return ((TextView) row(position).findViewById(R.id.tv_content)).getText().toString();
    }

    private void send(String text) {
        ((EditText) screen.findViewById(R.id.et_comments)).setText(text);
        screen.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void commentsByPageWriteReplyAndLikeAComment() throws Exception {
        // Newest first, ten to a page; the end of the list asks for the next page.
        assertEquals("第12条：收到，会严格执行。", content(0));
        comments.recyclerView.scrollToPosition(comments.adapter.getItemCount() - 1);
        waitForComments(12);

        // A comment.
        screen.findViewById(R.id.comment).performClick();
        EditText input = (EditText) screen.findViewById(R.id.et_comments);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_comment).getVisibility());
        assertEquals(screen.getString(R.string.et_hint_comment), input.getHint().toString());
        send("很实用");
        waitForComments(13);
        assertEquals("很实用", content(0));
        assertEquals("13", ((TextView) screen.findViewById(R.id.tv_comment)).getText().toString());
        JSONObject stored = server.getStore().find("art_comments", "content", "很实用");
        assertEquals("101", stored.getString("uid"));
        assertEquals("", stored.getString("touid"));

        // A reply to 张老师's comment 11 (now the third row): the hint names her.
        row(2).performClick();
        assertEquals("回复:张老师", input.getHint().toString());
        send("谢谢提醒");
        waitForComments(14);
        assertEquals("回复张老师：谢谢提醒", content(0));
        assertEquals("104", server.getStore().find("art_comments", "content", "谢谢提醒").getString("touid"));

        // Like comment 11 (now the fourth row), then take the like back.
        CheckedTextView like = (CheckedTextView) row(3).findViewById(R.id.ctv_like);
        like.performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return server.getStore().find("art_zans", "uid", "101") != null;
            }
        });
        assertEquals("11", server.getStore().find("art_zans", "uid", "101").getString("item_id"));
        like = (CheckedTextView) row(3).findViewById(R.id.ctv_like);
        assertTrue(like.isChecked());
        assertEquals("1", like.getText().toString());
        like.performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return server.getStore().find("art_zans", "uid", "101") == null;
            }
        });
        like = (CheckedTextView) row(3).findViewById(R.id.ctv_like);
        assertFalse(like.isChecked());
        assertEquals("0", like.getText().toString());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        screen.findViewById(R.id.comment).performClick();
        send("   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_comment).getVisibility());
        TestServer.idleUntil(TestServer.quiet(300));
        assertFalse(server.getCalls().contains("service/set_art_comment.php"));
    }
}
