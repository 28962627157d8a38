package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.wxapi.WXPayEntryActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kidsserver.KidsServer;
import kidsserver.Pay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private PayActivity open(String phone, String password) throws Exception {
        TestServer.login(phone, password);
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)).setup().get();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return ((ListView) pay.findViewById(R.id.shopList)).getAdapter().getCount() > 0;
            }
        });
        TestServer.idleUntil(TestServer.quiet(300));
        return pay;
    }

    @Test
    public void choosingAPackageOrdersItAndWeChatLeavesItUnpaid() throws Exception {
        final KidsServer server = TestServer.start();
        PayActivity pay = open("13800000002", "parent123");
        TextView state = (TextView) pay.findViewById(R.id.tv_state);
        assertEquals("未开通视频会员", state.getText().toString());
        ListView shops = (ListView) pay.findViewById(R.id.shopList);
        assertEquals(2, shops.getAdapter().getCount());

        shadowOf(shops).performItemClick(1);
        final int before = Pay.orders(server.getStore()).size();
        pay.findViewById(R.id.btn_pay).performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return Pay.orders(server.getStore()).size() > before;
            }
        });
        JSONArray orders = Pay.orders(server.getStore());
        JSONObject order = orders.getJSONObject(orders.size() - 1);
        assertEquals("102", order.getString("user_id"));
        assertEquals("2", order.getString("shop_id"));
        assertEquals("unpaid", order.getString("status"));

        TestServer.idleUntil(TestServer.quiet(200));
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertEquals("支付未完成", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
        result.findViewById(R.id.btn_confirm).performClick();
        assertTrue(result.isFinishing());

        pay.onResume();
        TestServer.idleUntil(TestServer.quiet(500));
        assertEquals("未开通视频会员", state.getText().toString());
    }

    @Test
    public void showsTheDaysLeftAndRefusesToPayWithoutAKid() throws Exception {
        KidsServer server = TestServer.start();
        // The teacher has paid for camera access, until 2100.
        JSONArray vips = TestServer.table("video_vips");
        vips.add(JSON.parseObject("{\"user_id\": \"101\", \"close_time\": \"4102444800\"}"));
        PayActivity pay = open("13800000001", "teach123");
        assertTrue(((TextView) pay.findViewById(R.id.tv_state)).getText().toString().matches("套餐剩余\\d+天"));
        vips.clear();

        int calls = server.getCalls().size();
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("您未绑定孩子", ShadowToast.getTextOfLatestToast());
        TestServer.idleUntil(TestServer.quiet(300));
        assertEquals(calls, server.getCalls().size());
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
