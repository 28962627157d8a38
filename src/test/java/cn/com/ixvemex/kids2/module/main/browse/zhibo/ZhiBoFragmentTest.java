package cn.com.ixvemex.kids2.module.main.browse.zhibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.wxapi.WXPayEntryActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.Zhibo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.time.Duration;
import java.util.List;

import kidsserver.KidsServer;
import kidsserver.Lives;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZhiBoFragmentTest {
    private KidsServer server;
    private FragmentActivity host;
    private RecyclerView list;

    /** The parent 小明妈妈 (user 102) opens the live tab. */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login("13800000002", "parent123");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ZhiBoFragment()).commitNow();
        list = (RecyclerView) host.findViewById(R.id.recyclerView);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return !data().isEmpty();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private List<Zhibo> data() {
        return ((ZhiboAdapter) list.getAdapter()).getData();
    }

    /** Scrolls the row at position into view and lays the list out. */
    private View row(int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row of the class with this title, as a finger does, a while after the last tap. */
    private void tap(String title) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int position = 0;
        while (!data().get(position).getTitle().equals(title)) {
            position++;
        }
        View row = row(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The activity the list starts on a tap, once the server has answered. */
    private Intent started() throws InterruptedException {
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return shadowOf(host).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(host).getNextStartedActivity();
    }

    private Dialog dialog() throws InterruptedException {
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsTheClassesWithPriceAndStateAndPages() throws Exception {
        assertEquals(Lives.PAGE_SIZE, data().size());
        View first = row(0);
        assertEquals("亲子阅读：绘本里的四季", text(first, R.id.tv_title));
        assertEquals("¥0.00", text(first, R.id.tv_price));
        assertEquals("进行中", text(first, R.id.tv_state));
        assertEquals("已结束", text(row(2), R.id.tv_state));

        // The last row coming into view asks for page 2, then for page 3, which is empty.
        row(data().size());
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return data().size() > Lives.PAGE_SIZE;
            }
        });
        assertEquals(12, data().size());
        View later = row(10);
        assertEquals("科学小实验", text(later, R.id.tv_title));
        assertEquals("¥12.00", text(later, R.id.tv_price));
        assertEquals("未开始", text(later, R.id.tv_state));
        final int footer = data().size();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                View end = row(footer);
                return end != null && "没有更多数据了".equals(((TextView) end).getText().toString());
            }
        });
        assertEquals("没有更多数据了", ((TextView) row(footer)).getText().toString());
    }

    @Test
    public void aClassOneMayWatchPlaysItsStream() throws Exception {
        tap("亲子阅读：绘本里的四季");
        Intent intent = started();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.getBaseURL() + "live/1.m3u8", intent.getStringExtra("url"));
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        JCVideoPlayerStandard player = (JCVideoPlayerStandard) live.findViewById(R.id.videoplayer);
        assertEquals(server.getBaseURL() + "live/1.m3u8", player.url);
        assertEquals(View.VISIBLE, live.findViewById(R.id.share).getVisibility());
        // The player starts itself half a second after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Not on Wi-Fi here: the player asks first, and the user goes on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);

        // A paid class this parent has bought plays too.
        JSONArray orders = TestServer.table("live_orders");
        orders.add(JSON.parseObject("{\"order_id\": \"paid1\", \"user_id\": \"102\", \"live_id\": \"2\", \"price\": \"19.90\", \"paid\": 1}"));
        tap("幼儿英语启蒙公开课");
        Intent paid = started();
        orders.remove(orders.size() - 1);
        assertEquals(server.getBaseURL() + "live/2.m3u8", paid.getStringExtra("url"));
    }

    @Test
    public void anEndedClassPlaysItsReplayOrSaysItEnded() throws Exception {
        tap("春季育儿讲座");
        Intent intent = started();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.getBaseURL() + "live/3-replay.mp4", intent.getStringExtra("url"));

        tap("情绪管理小课堂");
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aClassOneMustBuyIsOrderedThroughWeChatAndStaysLocked() throws Exception {
        tap("幼小衔接家长课");
        Dialog dialog = dialog();
        assertEquals("您还没有购买该直播课程 是否进行购买~(如已购买请勿在此购买)", text(dialog.getWindow().getDecorView(), R.id.hint));
        assertEquals("购买:¥29.90", text(dialog.getWindow().getDecorView(), R.id.confirm));
        final int before = Lives.orders(server.getStore()).size();
        dialog.findViewById(R.id.confirm).performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        JSONArray orders = Lives.orders(server.getStore());
        assertEquals(before + 1, orders.size());
        JSONObject order = orders.getJSONObject(before);
        assertEquals("102", order.getString("user_id"));
        assertEquals("4", order.getString("live_id"));
        assertEquals(0, order.getIntValue("paid"));

        // The WeChat stand-in answers unpaid.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(WXPayEntryActivity.needJumpPayActivity);
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertEquals("支付未完成", text(result.getWindow().getDecorView(), cn.com.ixvemex.kids.R.id.tv_result));
        result.findViewById(cn.com.ixvemex.kids.R.id.btn_confirm).performClick();
        shadowOf(result).getNextStartedActivity();

        // Still locked: the order is unpaid.
        ShadowDialog.reset();
        tap("幼小衔接家长课");
        dialog = dialog();
        assertEquals("该直播课程的订单尚未支付 是否进行购买~(如已购买请勿在此购买)", text(dialog.getWindow().getDecorView(), R.id.hint));
        dialog.findViewById(R.id.cancel).performClick();
        TestServer.idleUntil(TestServer.quiet(300));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(before + 1, Lives.orders(server.getStore()).size());
    }
}
