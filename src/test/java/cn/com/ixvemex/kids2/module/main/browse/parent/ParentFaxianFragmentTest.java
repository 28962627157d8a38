package cn.com.ixvemex.kids2.module.main.browse.parent;

import static cn.com.ixvemex.kids2.module.main.browse.BrowseHost.choose;
import static cn.com.ixvemex.kids2.module.main.browse.BrowseHost.host;
import static cn.com.ixvemex.kids2.module.main.browse.BrowseHost.tap;
import static cn.com.ixvemex.kids2.module.main.browse.BrowseHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids2.R;

import java.util.Arrays;

import kidsserver.KidsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ParentFaxianFragmentTest {

    private static RecyclerView list(FragmentActivity host, String tag) {
        Fragment page = host.getSupportFragmentManager().findFragmentByTag(tag);
        return page == null || page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.recyclerView);
    }

    private static void idleUntilRows(final FragmentActivity host, final String tag, final int rows) throws InterruptedException {
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                RecyclerView list = list(host, tag);
                return list != null && texts(list, R.id.tv_person_message_title).size() == rows;
            }
        });
    }

    @Test
    public void categoriesAsTabsListByCategoryAndClassLevelAndAnArticleOpens() throws Exception {
        KidsServer server = TestServer.start();
        assertNull(TestServer.login("13800000002", "parent123"));
        final FragmentActivity host = host(new ParentFaxianFragment());

        // The categories are the tabs; the first lists all its articles, newest first.
        idleUntilRows(host, "0", 3);
        RadioGroup tabs = (RadioGroup) host.findViewById(R.id.rg_title);
        assertEquals(3, tabs.getChildCount());
        assertEquals("育儿知识", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("园长说", ((TextView) tabs.getChildAt(2)).getText().toString());
        RecyclerView first = list(host, "0");
        assertEquals(Arrays.asList("培养孩子自己收拾玩具", "小班午睡哄睡小妙招", "大班孩子的早餐怎么搭配"), texts(first, R.id.tv_person_message_title));

        // The class level narrows the list: 大班.
        ViewGroup filters = (ViewGroup) host.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.expandtab_view);
        choose(filters, 1, 1);
        idleUntilRows(host, "0", 1);
        assertEquals(Arrays.asList("大班孩子的早餐怎么搭配"), texts(first, R.id.tv_person_message_title));

        // Another category shows its own articles; 园长说 has no class levels.
        tabs.check(1);
        idleUntilRows(host, "1", 2);
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("1").isVisible());
        assertFalse(host.getSupportFragmentManager().findFragmentByTag("0").isVisible());
        assertEquals(Arrays.asList("大班亲子桌游推荐", "托班宝宝的纸盘手工"), texts(list(host, "1"), R.id.tv_person_message_title));
        assertEquals(1, ((ViewGroup) host.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.expandtab_view)).getChildCount());

        // An article opens with its page.
        tap(list(host, "1"), 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ParentDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ParentDetailsActivity details = Robolectric.buildActivity(ParentDetailsActivity.class, intent).setup().get();
        assertEquals("大班亲子桌游推荐", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        final WebView page = (WebView) details.findViewById(R.id.webView);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return shadowOf(page).getLastLoadDataWithBaseURL() != null;
            }
        });
        assertEquals("<p>五款适合大班孩子的桌游。</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertEquals("1", server.getStore().find("browse_articles", "id", "505").getString("views"));
    }

    @Test
    public void aRecreatedScreenShowsEachCategoryOnceAndALeftOneBuildsNothing() throws Exception {
        TestServer.start();
        assertNull(TestServer.login("13800000002", "parent123"));
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ParentFaxianFragment(), "browse").commitNow();
        idleUntilRows(screen.get(), "0", 3);

        // Turned, the screen is built again from what the manager restored.
        screen.recreate();
        idleUntilRows(screen.get(), "0", 3);
        TestServer.idleUntil(TestServer.quiet(500));
        int pages = 0;
        for (Fragment page : screen.get().getSupportFragmentManager().getFragments()) {
            pages += page instanceof ParentFaxianListFragment ? 1 : 0;
        }
        assertEquals(3, pages);
        assertEquals(3, ((RadioGroup) screen.get().findViewById(R.id.rg_title)).getChildCount());

        // Left before its categories arrive, the screen builds nothing.
        ActivityController<FragmentActivity> left = Robolectric.buildActivity(FragmentActivity.class).setup();
        left.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ParentFaxianFragment(), "browse").commitNow();
        left.pause().stop().destroy();
        TestServer.idleUntil(TestServer.quiet(500));
        assertNull(left.get().getSupportFragmentManager().findFragmentByTag("0"));
    }
}
