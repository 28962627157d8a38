package cn.com.ixvemex.kids2.module.main.kankan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.module.main.kankan.image.ImageDetailsActivity;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import kidsserver.Boards;
import kidsserver.KidsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class OriginPicTextCommentDetailActivityTest {

    /** Opens a post from the feed as a user does, by tapping its row. */
    static OriginPicTextCommentDetailActivity open(KankanContentFragment feed, String boardId) throws InterruptedException {
        KanKanFeedTest.row(feed, boardId).performClick();
        Intent intent = shadowOf(feed.getActivity()).getNextStartedActivity();
        final OriginPicTextCommentDetailActivity detail = Robolectric.buildActivity(OriginPicTextCommentDetailActivity.class, intent).setup().get();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return detail.kanKanProxy.getKanKanDetailProxy() != null;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return detail;
    }

    @Test
    public void postShowsTextPhotosCommentsLikersAndRepliesToAComment() throws Exception {
        KidsServer server = TestServer.start();
        KankanContentFragment feed = KanKanFeedTest.openFeed("13800000002", "parent123");
        OriginPicTextCommentDetailActivity detail = open(feed, "501");
        JSONObject post = Boards.post(server.getStore(), "501");
        post.getJSONArray("zan").add("101");
        JSONObject c = new JSONObject();
        c.put("user_id", "101");
        c.put("content", "欢迎大家");
        c.put("timeline", "1764000100");
        post.getJSONArray("comments").add(c);
        detail.getKanKanDetail();
        TestServer.idleUntil(TestServer.quiet(500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView list = detail.recyclerView;
        View header = list.getLayoutManager().findViewByPosition(0);
        assertEquals("欢迎来到小一班班级圈", ((TextView) header.findViewById(R.id.weibo_Content)).getText().toString());
        assertEquals(1, ((RecyclerView) header.findViewById(R.id.weibo_image)).getAdapter().getItemCount());
        assertEquals(post.getJSONArray("zan").size(), ((RecyclerView) header.findViewById(R.id.zan_recyclerView)).getAdapter().getItemCount());
        View commentRow = list.getLayoutManager().findViewByPosition(post.getJSONArray("comments").size());
        assertEquals("欢迎大家", ((TextView) commentRow.findViewById(R.id.comment_content)).getText().toString());

        // a tap on a comment replies to it
        tap(list, commentRow);
        Intent reply = shadowOf(detail).getNextStartedActivity();
        assertEquals("回复", reply.getStringExtra("ideaType"));
        KanKanRowTest.writeAndSend(reply, "谢谢老师");
        JSONObject last = post.getJSONArray("comments").getJSONObject(post.getJSONArray("comments").size() - 1);
        assertEquals("回复@王老师：谢谢老师", last.getString("content"));

        // a photo opens large
        View cell = ((RecyclerView) header.findViewById(R.id.weibo_image)).getLayoutManager().findViewByPosition(0);
        cell.findViewById(R.id.norImg).performClick();
        Intent large = shadowOf(detail).getNextStartedActivity();
        ImageDetailsActivity images = Robolectric.buildActivity(ImageDetailsActivity.class, large).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) images.findViewById(android.R.id.content)).getChildAt(0);
        ViewPager pager = (ViewPager) root.getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("1/1", ((TextView) root.getChildAt(1)).getText().toString());
        assertTrue(((List) large.getSerializableExtra("imagelist_url")).get(0).toString().endsWith("files/board1.png"));
    }

    static void tap(RecyclerView list, View child) {
        long t = SystemClock.uptimeMillis();
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void videoPostPlaysInThePlayer() throws Exception {
        TestServer.start();
        KankanContentFragment feed = KanKanFeedTest.openFeed("13800000002", "parent123");
        OriginPicTextCommentDetailActivity detail = open(feed, "502");
        View header = detail.recyclerView.getLayoutManager().findViewByPosition(0);
        View cell = ((RecyclerView) header.findViewById(R.id.weibo_image)).getLayoutManager().findViewByPosition(0);
        View play = cell.findViewById(R.id.iv_player_play);
        // on Wi-Fi the player starts without asking about mobile data
        ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, detail.layoutPlayContent.getVisibility());
        JCVideoPlayerStandard player = detail.videoplayer;
        assertTrue(player.url.endsWith("files/video1.mp4"));
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
    }
}
