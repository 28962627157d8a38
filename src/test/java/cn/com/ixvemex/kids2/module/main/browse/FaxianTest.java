package cn.com.ixvemex.kids2.module.main.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids2.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kidsserver.Finds;
import kidsserver.KidsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaxianTest {
    private KidsServer server;

    /** The parent 小明妈妈 (user 102). */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login("13800000002", "parent123");
    }

    private JSONObject stored(String id) {
        return Finds.of(server.getStore(), "id", id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theListOfACategoryOpensAFindsPage() throws Exception {
        // The tabs are the design library's: the host's theme is AppCompat, as MainActivity's.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        final FragmentActivity host = controller.setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FaxianFragment.newInstance()).commitNow();
        final TabLayout tabs = (TabLayout) host.findViewById(R.id.tablayout);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return tabs.getTabCount() > 0 && host.findViewById(R.id.recyclerView) != null
                        && ((RecyclerView) host.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 1;
            }
        });
        assertEquals(2, tabs.getTabCount());
        assertEquals("育儿心得", tabs.getTabAt(0).getText().toString());
        RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The latest find of the category first, with its counts as the server keeps them.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("午睡习惯怎么养", text(first, R.id.tv_person_message_title));
        assertEquals("1", text(first, R.id.tv_comment));
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("宝宝入园第一周", text(second, R.id.tv_person_message_title));
        assertEquals("1", text(second, R.id.tv_support));
        assertEquals("12", text(second, R.id.tv_look));

        second.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FaxianXiangqingActivity.class.getName(), intent.getComponent().getClassName());
        FaxianXiangqingActivity page = Robolectric.buildActivity(FaxianXiangqingActivity.class, intent).setup().get();
        assertEquals("育儿心得", text(page, R.id.title));
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/uid/102/id/1.html"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The find's page, opened as the list opens it. */
    private FaxianXiangqingActivity open(String id, int isZan) {
        FaxianListInfo info = new FaxianListInfo();
        info.setId(id);
        info.setTitle("宝宝入园第一周");
        info.setIs_zan(isZan);
        info.setComment("0");
        Intent intent = new Intent().putExtra("title", "育儿心得").putExtra("info", info);
        intent.setClassName("cn.com.ixvemex.kids", FaxianXiangqingActivity.class.getName());
        return Robolectric.buildActivity(FaxianXiangqingActivity.class, intent).setup().get();
    }

    @Test
    public void aFindWithoutPicturesIsShared() throws Exception {
        FaxianXiangqingActivity page = open("1", 0);
        page.findViewById(R.id.iv_right).performClick();
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aFindIsLikedUnlikedAndCommented() throws Exception {
        final FaxianXiangqingActivity page = open("1", 0);
        final View zan = page.findViewById(R.id.zan);
        zan.performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return zan.isEnabled();
            }
        });
        assertEquals(R.drawable.bk_zan, shadowOf(((android.widget.ImageView) page.findViewById(R.id.zan_icon)).getDrawable()).getCreatedFromResId());
        assertTrue(stored("1").getJSONArray("zan_users").contains("102"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The same call takes the like back.
        zan.performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return zan.isEnabled();
            }
        });
        assertEquals(R.drawable.bk_zan_, shadowOf(((android.widget.ImageView) page.findViewById(R.id.zan_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(new JSONArray().fluentAdd("101"), stored("1").getJSONArray("zan_users"));

        page.findViewById(R.id.comment).performClick();
        page.findViewById(R.id.tv_confirm).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) page.findViewById(R.id.et_comments)).setText("哭三天很正常，坚持就好");
        assertEquals("11/100", text(page, R.id.tv_textCount));
        page.findViewById(R.id.tv_confirm).performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return "评论成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(View.GONE, page.findViewById(R.id.layout_comment).getVisibility());
        JSONArray comments = stored("1").getJSONArray("comments");
        assertEquals("哭三天很正常，坚持就好", comments.getJSONObject(comments.size() - 1).getString("content"));
        assertEquals("102", comments.getJSONObject(comments.size() - 1).getString("user_id"));
        comments.remove(comments.size() - 1);
    }
}
