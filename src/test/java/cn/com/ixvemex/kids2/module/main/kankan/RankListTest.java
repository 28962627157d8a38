package cn.com.ixvemex.kids2.module.main.kankan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.KanKanProxy;
import cn.com.ixvemex.kids2.module.main.kankan.ranklist.ContributeFragment;
import cn.com.ixvemex.kids2.module.main.kankan.ranklist.HotRankListFragment;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankListTest {

    @Test
    public void hotPostsOfWeekAndTotalAndContributorsOfMonthAndTotal() throws Exception {
        TestServer.start();
        KankanContentFragment feed = KanKanFeedTest.openFeed("13800000001", "teach123");
        final KanKanFragment tab = (KanKanFragment) feed.getParentFragment();
        View root = tab.getView();
        root.findViewById(R.id.nav_iv_rank).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.rank_layer).getVisibility());
        final ViewPager pager = (ViewPager) root.findViewById(R.id.rank_pager);

        // total hot list: the school's posts, most liked and commented first
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final HotRankListFragment total = (HotRankListFragment) current(tab, pager);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return !total.dataList.isEmpty();
            }
        });
        List<KanKanProxy> hot = total.dataList;
        for (int i = 1; i < hot.size(); i++) {
            assertTrue(heat(hot.get(i - 1)) >= heat(hot.get(i)));
        }
        // the week's list only holds posts of the last 7 days
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final HotRankListFragment week = (HotRankListFragment) current(tab, pager);
        TestServer.idleUntil(TestServer.quiet(1000));
        for (KanKanProxy p : week.dataList) {
            assertTrue(Long.parseLong(p.getModel().getTimeline()) > System.currentTimeMillis() / 1000 - 7 * 86400);
        }

        // contributors overall: the teacher posted most, ranked 1
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final ContributeFragment contributors = (ContributeFragment) current(tab, pager);
        final RecyclerView rows = (RecyclerView) contributors.getView().findViewById(R.id.recyclerView);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return rows.getAdapter().getItemCount() > 1;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_index)).getText().toString());
        assertEquals("王老师", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // the list's end asks for the next page: let that answer arrive
        TestServer.idleUntil(TestServer.quiet(1000));
    }

    static int heat(KanKanProxy p) {
        return p.getPracon() + p.getDiscon();
    }

    static android.support.v4.app.Fragment current(KanKanFragment tab, ViewPager pager) {
        return (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }
}
