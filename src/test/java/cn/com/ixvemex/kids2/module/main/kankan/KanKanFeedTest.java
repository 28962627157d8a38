package cn.com.ixvemex.kids2.module.main.kankan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.KanKanProxy;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.utils.RecyclerViewStateUtils;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.weight.LoadingFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KanKanFeedTest {

    public static KankanContentFragment openFeed(String phone, String password) throws Exception {
        TestServer.start();
        TestServer.login(phone, password);
        ActivityController<KanKanHost> controller = Robolectric.buildActivity(KanKanHost.class).setup();
        final KankanContentFragment feed = (KankanContentFragment) controller.get().fragment.getChildFragmentManager().findFragmentByTag("kankan_content");
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return !feed.dataList.isEmpty();
            }
        });
        return feed;
    }

    public static List<KanKanProxy> shown(KankanContentFragment feed) {
        return feed.dataList;
    }

    /** The feed row of a post, scrolled into view. */
    public static View row(KankanContentFragment feed, String boardId) {
        int index = -1;
        for (int i = 0; i < feed.dataList.size(); i++) {
            if (boardId.equals(feed.dataList.get(i).getModel().getBoard_id())) {
                index = i;
            }
        }
        int position = index + ((HeaderAndFooterRecyclerViewAdapter) feed.recyclerView.getAdapter()).getHeaderViewsCount();
        feed.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return feed.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    /** A fling down to the end of the list, once the list has been laid out. */
    static void scrollToEnd(RecyclerView rv) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rv.scrollBy(0, 100000);
    }

    /**
     * A finger pulling the list down from near its top: the spinner must start. The layout calls its
     * listener once the spinner's view animation ends, which Robolectric does not run: that call is
     * made here.
     */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, 300 + i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 1100, 0));
        assertTrue(layout.isRefreshing());
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    @Test
    public void feedShowsPinnedFirstThenNewestAndPagesToTheEnd() throws Exception {
        final KankanContentFragment feed = openFeed("13800000002", "parent123");
        List<KanKanProxy> list = feed.dataList;
        // the pinned post first, then the class's posts newest first, 10 to a page
        assertEquals("501", list.get(0).getModel().getBoard_id());
        assertEquals(11, list.size());
        for (int i = 2; i < list.size(); i++) {
            assertTrue(Long.parseLong(list.get(i - 1).getModel().getTimeline()) >= Long.parseLong(list.get(i).getModel().getTimeline()));
        }
        for (KanKanProxy p : list) {
            assertTrue(!"510".equals(p.getModel().getBoard_id())); // another class's post
        }
        RecyclerView rv = feed.recyclerView;
        // the banner is the first row, at its own height, showing its image; a tap opens its page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View banner = rv.getLayoutManager().findViewByPosition(0);
        assertEquals(Math.round(140 * rv.getResources().getDisplayMetrics().density), banner.getHeight());
        final ImageView image = (ImageView) ((ViewGroup) banner.findViewById(R.id.banner_pager)).getChildAt(0);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return image.getDrawable() != null;
            }
        });
        assertNotNull(image.getDrawable());
        image.performClick();
        Intent page = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("/id/1.html"));
        TextView name = (TextView) rv.getLayoutManager().findViewByPosition(1).findViewById(R.id.profile_name);
        assertTrue(name.getText().length() > 0);

        // scrolling to the end loads page 2, and then an empty page 3 ends the loading
        scrollToEnd(rv);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return feed.dataList.size() > 11;
            }
        });
        assertTrue(feed.dataList.size() > 11);
        assertEquals(2, feed.page);
        scrollToEnd(rv);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return RecyclerViewStateUtils.getFooterViewState(feed.recyclerView) == LoadingFooter.State.TheEnd;
            }
        });
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(rv));
        assertEquals(2, feed.page);

        // pulling down at the top starts the spinner and reloads page 1
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pull(feed.swipeRefreshWidget);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return feed.dataList.size() == 11;
            }
        });
        assertEquals(1, feed.page);
        assertEquals(View.VISIBLE, rv.getVisibility());
    }
}
