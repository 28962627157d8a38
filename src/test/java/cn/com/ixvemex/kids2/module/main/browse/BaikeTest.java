package cn.com.ixvemex.kids2.module.main.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids2.R;

import kidsserver.KidsServer;
import kidsserver.Wiki;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaikeTest {
    private KidsServer server;

    /** The parent 小明妈妈 (user 102). */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login("13800000002", "parent123");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theWikiListsACategoryAndOpensAnArticle() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        final FragmentActivity host = controller.setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, GuangGuangFragment.newInstance()).commitNow();
        // The browse page opens on the wiki, where there is nothing to publish.
        assertEquals(View.GONE, host.findViewById(R.id.publish).getVisibility());
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerView);
                return list != null && list.getAdapter().getItemCount() > 1;
            }
        });
        TabLayout tabs = (TabLayout) host.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("营养", tabs.getTabAt(0).getText().toString());
        RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("挑食怎么办", text(first, R.id.tv_person_message_title));
        assertEquals("少量多次，让孩子参与做饭。", text(first, R.id.tv_person_collect_msg));
        assertEquals(R.drawable.bk_zan, shadowOf(((ImageView) first.findViewById(R.id.iv_support)).getDrawable()).getCreatedFromResId());
        assertEquals("18", text(first, R.id.tv_look));
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("幼儿早餐搭配", text(second, R.id.tv_person_message_title));

        second.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(BaikeXiangqingActivity.class.getName(), intent.getComponent().getClassName());
        BaikeXiangqingActivity page = Robolectric.buildActivity(BaikeXiangqingActivity.class, intent).setup().get();
        assertEquals("营养", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("art_id=31&uid=102"));
    }

    /** The article's page, opened as the list opens it. */
    private BaikeXiangqingActivity open(String id, int isZan) {
        BaikeListInfo info = new BaikeListInfo();
        info.setId(id);
        info.setIs_zan(isZan);
        info.setCommentcount("0");
        Intent intent = new Intent().putExtra("title", "营养").putExtra("info", info);
        intent.setClassName("cn.com.ixvemex.kids", BaikeXiangqingActivity.class.getName());
        return Robolectric.buildActivity(BaikeXiangqingActivity.class, intent).setup().get();
    }

    private void likeAndWait(final View zan) throws InterruptedException {
        zan.performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return zan.isEnabled();
            }
        });
    }

    private static int icon(Activity page) {
        return shadowOf(((ImageView) page.findViewById(R.id.zan_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void anArticleIsLikedUnlikedAndReviewed() throws Exception {
        BaikeXiangqingActivity page = open("31", 0);
        View zan = page.findViewById(R.id.zan);
        likeAndWait(zan);
        assertEquals(R.drawable.bk_zan, icon(page));
        assertTrue(Wiki.article(server.getStore(), "31").getJSONArray("zan_users").contains("102"));
        likeAndWait(zan);
        assertEquals(R.drawable.bk_zan_, icon(page));
        assertFalse(Wiki.article(server.getStore(), "31").getJSONArray("zan_users").contains("102"));

        page.findViewById(R.id.comment).performClick();
        ((TextView) page.findViewById(R.id.et_comments)).setText("早餐加个鸡蛋");
        page.findViewById(R.id.tv_confirm).performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return "评论成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("早餐加个鸡蛋", Wiki.article(server.getStore(), "31").getJSONArray("reviews").getJSONObject(0).getString("comment"));
        Wiki.article(server.getStore(), "31").getJSONArray("reviews").clear();
    }

    @Test
    public void aLikeTheServerAlreadyHasIsShownAsLiked() throws Exception {
        // The page was opened from an older list: the server already has 102's like of article 32.
        BaikeXiangqingActivity page = open("32", 0);
        likeAndWait(page.findViewById(R.id.zan));
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bk_zan, icon(page));
        assertEquals(1, Wiki.article(server.getStore(), "32").getJSONArray("zan_users").size());
    }
}
