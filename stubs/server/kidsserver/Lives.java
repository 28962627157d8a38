/*
 * Stand-in for the app's own server: live classes (the list by page, watching or the replay, and the
 * WeChat order for a class). The WeChat pay side is not rebuilt: an order is kept unpaid, as the pay
 * stand-in never reports a payment.
 */
package kidsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class Lives implements Store.Area {
    public static final int PAGE_SIZE = 10;

    @Override
    public Object call(Store store, String path, Map<String, String> p) throws Store.Refusal {
        switch (path) {
            case "service/get_live_list.php":
                return list(store, p.get("user_id"), p.get("page"));
            case "service/get_live.php":
                return live(store, p.get("user_id"), p.get("live_id"));
            case "service/weixin_live_order.php":
                return order(store, p.get("user_id"), p.get("live_id"));
            default:
                return Store.UNHANDLED;
        }
    }

    /** The orders for lives, as kept. */
    public static JSONArray orders(Store store) {
        synchronized (store) {
            return store.state.getJSONArray("live_orders");
        }
    }

    private static JSONObject userOf(Store store, String userId) throws Store.Refusal {
        JSONObject user = store.user(userId);
        if (user == null) {
            throw new Store.Refusal(1005, "用户不存在");
        }
        return user;
    }

    private static JSONObject liveOf(Store store, String liveId) throws Store.Refusal {
        JSONObject live = store.find("lives", "id", liveId);
        if (live == null) {
            throw new Store.Refusal(100010, "直播不存在");
        }
        return live;
    }

    /** One page of lives, in the order they are kept. */
    private static JSONArray list(Store store, String userId, String page) throws Store.Refusal {
        userOf(store, userId);
        int from = (Math.max(1, Integer.parseInt(page)) - 1) * PAGE_SIZE;
        JSONArray lives = store.state.getJSONArray("lives");
        JSONArray data = new JSONArray();
        for (int i = from; i < lives.size() && i < from + PAGE_SIZE; i++) {
            JSONObject live = lives.getJSONObject(i);
            JSONObject row = new JSONObject();
            for (String key : new String[]{"id", "title", "price", "starttime", "endtime"}) {
                row.put(key, live.getString(key));
            }
            row.put("cover", store.baseURL + live.getString("cover"));
            data.add(row);
        }
        return data;
    }

    /**
     * The stream for one who may watch (a free class, or one bought and paid); the replay once the
     * class has ended; else the codes that offer to buy: 100011 not bought, 100013 ordered, unpaid.
     */
    private static JSONObject live(Store store, String userId, String liveId) throws Store.Refusal {
        userOf(store, userId);
        JSONObject live = liveOf(store, liveId);
        if (new BigDecimal(live.getString("price")).signum() > 0) {
            JSONObject order = orderOf(store, userId, liveId);
            if (order == null) {
                throw new Store.Refusal(100011, "您还没有购买该直播课程");
            }
            if (order.getIntValue("paid") != 1) {
                throw new Store.Refusal(100013, "该直播课程的订单尚未支付");
            }
        }
        if (live.getString("endtime").compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())) <= 0) {
            Store.Refusal ended = new Store.Refusal(100012, "直播已结束");
            JSONObject data = (JSONObject) ended.data;
            data.put("historyurl", live.containsKey("history") ? store.baseURL + live.getString("history") : "");
            data.put("shareurl", store.baseURL + "live_share.php?live_id=" + liveId);
            throw ended;
        }
        JSONObject data = new JSONObject();
        data.put("url", store.baseURL + live.getString("stream"));
        data.put("shareurl", store.baseURL + "live_share.php?live_id=" + liveId);
        return data;
    }

    /** The user's order for a live, a paid one first; or null. */
    private static JSONObject orderOf(Store store, String userId, String liveId) {
        JSONObject found = null;
        for (Object row : store.state.getJSONArray("live_orders")) {
            JSONObject order = (JSONObject) row;
            if (userId.equals(order.getString("user_id")) && liveId.equals(order.getString("live_id"))
                    && (found == null || order.getIntValue("paid") == 1)) {
                found = order;
            }
        }
        return found;
    }

    /** Keeps a new unpaid order and answers the request that the app hands to WeChat, signed. */
    private static JSONObject order(Store store, String userId, String liveId) throws Store.Refusal {
        userOf(store, userId);
        JSONObject live = liveOf(store, liveId);
        JSONObject order = new JSONObject();
        order.put("order_id", UUID.randomUUID().toString().replace("-", ""));
        order.put("user_id", userId);
        order.put("live_id", liveId);
        order.put("price", live.getString("price"));
        order.put("paid", 0);
        order.put("create_time", Store.now());
        store.state.getJSONArray("live_orders").add(order);

        JSONObject wechat = store.state.getJSONObject("wechat_pay");
        Map<String, String> req = new TreeMap<String, String>();
        req.put("appid", wechat.getString("appid"));
        req.put("partnerid", wechat.getString("partnerid"));
        req.put("prepayid", "wx" + order.getString("order_id"));
        req.put("package", "Sign=WXPay");
        req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        req.put("timestamp", Store.now());
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : req.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        signed.append("key=").append(wechat.getString("key"));
        JSONObject data = new JSONObject();
        data.putAll(req);
        data.put("sign", md5(signed.toString()));
        return data;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
