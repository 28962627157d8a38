/*
 * Stand-in server calls of the camera-access (video VIP) payment: the VIP status, the packages,
 * and WeChat orders. An order stays unpaid: WeChat's payment notice (wx_notify) never comes here.
 */
package kidsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class Pay implements Store.Area {
    @Override
    public Object call(Store store, String path, Map<String, String> p) throws Store.Refusal {
        switch (path) {
            case "service/get_video_vip_status.php":
                return vipStatus(store, userOf(store, p));
            case "service/get_shop.v2.2.9.php":
                userOf(store, p);
                return store.state.getJSONArray("shops");
            case "service/weixin_order.v2.2.11.php":
                return order(store, userOf(store, p), p.get("shop_id"));
            default:
                return Store.UNHANDLED;
        }
    }

    /** The orders stored so far (for the tests). */
    public static JSONArray orders(Store store) {
        synchronized (store) {
            return store.state.containsKey("orders") ? store.state.getJSONArray("orders") : new JSONArray();
        }
    }

    private static String userOf(Store store, Map<String, String> p) throws Store.Refusal {
        if (store.user(p.get("user_id")) == null) {
            throw new Store.Refusal(1101, "用户不存在");
        }
        return p.get("user_id");
    }

    /** result "success" while the user's VIP lasts, close = whole days left; isson 1 with a kid bound. */
    private static JSONObject vipStatus(Store store, String userId) {
        JSONObject vip = store.find("video_vips", "user_id", userId);
        long left = vip == null ? 0 : vip.getLongValue("close_time") - Long.parseLong(Store.now());
        JSONObject data = new JSONObject();
        data.put("result", left > 0 ? "success" : "fail");
        data.put("close", String.valueOf(left > 0 ? (left + 86399) / 86400 : 0));
        data.put("isson", store.kidOf(userId) == null ? 0 : 1);
        return data;
    }

    /** Stores an unpaid order and answers the signed request that the app hands to WeChat. */
    private static JSONObject order(Store store, String userId, String shopId) throws Store.Refusal {
        JSONObject shop = store.find("shops", "shop_id", shopId);
        if (shop == null) {
            throw new Store.Refusal(1102, "套餐不存在");
        }
        JSONObject merchant = store.state.getJSONObject("wechat_pay");
        String orderId = "D" + System.currentTimeMillis() + (int) (Math.random() * 1000);
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        JSONObject order = new JSONObject();
        order.put("order_id", orderId);
        order.put("user_id", userId);
        order.put("shop_id", shopId);
        order.put("total_price", shop.getString("total_price"));
        order.put("prepay_id", prepayId);
        order.put("status", "unpaid");
        order.put("create_time", Store.now());
        if (!store.state.containsKey("orders")) {
            store.state.put("orders", new JSONArray());
        }
        store.state.getJSONArray("orders").add(order);

        Map<String, String> sdk = new TreeMap<String, String>();
        sdk.put("appid", merchant.getString("appid"));
        sdk.put("partnerid", merchant.getString("partnerid"));
        sdk.put("prepayid", prepayId);
        sdk.put("package", "Sign=WXPay");
        sdk.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        sdk.put("timestamp", Store.now());
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : sdk.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        signed.append("key=").append(merchant.getString("key"));
        JSONObject sdkCode = new JSONObject();
        sdkCode.putAll(sdk);
        sdkCode.put("sign", md5(signed.toString()));
        JSONObject data = new JSONObject();
        data.put("order_id", orderId);
        data.put("sdk_code", sdkCode);
        return data;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
