package cn.com.ixvemex.kids2.module.personalCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import cn.com.ixvemex.kids2.module.main.kankan.KanKanFeedTest;
import cn.com.ixvemex.kids2.module.main.kankan.KankanContentFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    @Test
    public void avatarOpensTheAuthorsProfileWithTheirPosts() throws Exception {
        TestServer.start();
        KankanContentFragment feed = KanKanFeedTest.openFeed("13800000002", "parent123");
        KanKanFeedTest.row(feed, "501").findViewById(R.id.profile_img).performClick();
        Intent intent = shadowOf(feed.getActivity()).getNextStartedActivity();
        final PersonalCenterActivity profile = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) profile.findViewById(R.id.weiboRecyclerView);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount() > 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("王老师", ((TextView) profile.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("天秤座", ((TextView) profile.findViewById(R.id.profile_constellation)).getText().toString());
        assertTrue(((TextView) profile.findViewById(R.id.tv_count)).getText().toString().matches("全部动态\\(\\d+\\)"));
        for (int i = 1; i < list.getChildCount(); i++) {
            assertEquals("王老师", ((TextView) list.getChildAt(i).findViewById(R.id.profile_name)).getText().toString());
        }
    }
}
