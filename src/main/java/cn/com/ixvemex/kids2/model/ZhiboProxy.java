/*
 * Fetches a paged list of live sessions, parsed into Zhibo models, and the raw JSON for a single
 * live session, both by POST. Results are reported through CallbackLisener.onComplete. A static
 * helper turns a start and end time into a state label by comparing them with the current time.
 */
package cn.com.ixvemex.kids2.model;

import cn.com.ixvemex.kids2.api.API;
import cn.com.ixvemex.kids2.api.URLSet;
import cn.com.ixvemex.kids2.model.base.KBaseModelProxy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.rdxer.xxlibrary.OtherUtils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhiboProxy extends KBaseModelProxy<Zhibo> {

    /**
     * The branches are checked in order. A start after now gives "未开始". Otherwise an end after now
     * gives "进行中". Anything else gives "已结束". For example, start 10:00, end 11:00 and now 10:30
     * fails the first test and passes the second, giving "进行中". A start exactly equal to now is
     * not "after", so it falls to the second test.
     */
    public static String state(String start, String end) {
        Date startdate = DateUtils.paseDate(start);
        Date enddate = DateUtils.paseDate(end);
        Date curr = new Date();
        String state;
        if (startdate.after(curr)) {
            state = "未开始";
        } else if (enddate.after(curr)) {
            state = "进行中";
        } else {
            state = "已结束";
        }
        return state;
    }

    public static void loadZhibo(String user_id, final int page, final CallbackLisener<List<Zhibo>, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        String url = API.getApi().getBaseURL() + URLSet.get_live_list.getURL();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    // Catches any RuntimeException from parsing, so every parse failure reaches
                    // the failure callback.
                    jsonObject = JSON.parseObject(response);
                } catch (RuntimeException e) {
                    jsonObject = null;
                }
                if (jsonObject != null) {
                    JSONObject status = jsonObject.getJSONObject("status");
                    // A missing status object counts as 0, which means failure, instead of being
                    // dereferenced.
                    int s = status == null ? 0 : status.getIntValue("succeed");
                    if (s == 1) {
                        List<Zhibo> data = ZhiboProxy.generateModelList(jsonObject.getJSONArray("data"), Zhibo.class);
                        callbackLisener.onComplete(data, true, "");
                        return;
                    }
                }
                // On failure the callback gets an empty list, false and a message.
                callbackLisener.onComplete(new ArrayList<Zhibo>(), false, "请求失败...");
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", user_id);
                // The page number is sent as its decimal string, so 2 becomes "2".
                map.put("page", "" + page);
                return map;
            }
        };

        API.getApi().addToRequestQueue(stringRequest);
    }

    public static void loadZhiboLive(String user_id, final String liveid, final CallbackLisener<JSONObject, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        String url = API.getApi().getBaseURL() + URLSet.get_live.getURL();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // No status check is made here: any reply that parses is reported as success with
                // the whole object, and the caller must read its status and data.
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    callbackLisener.onComplete(jsonObject, true, "");
                } else {
                    callbackLisener.onComplete(null, false, "请求失败...");
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", user_id);
                // String concatenation turns a null liveid into the text "null".
                map.put("live_id", "" + liveid);
                return map;
            }
        };

        API.getApi().addToRequestQueue(stringRequest);
    }

}
