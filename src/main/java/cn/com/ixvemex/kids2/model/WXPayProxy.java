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

import java.util.HashMap;
import java.util.Map;

public class WXPayProxy extends KBaseModelProxy<WXPay> {

    /**
     * 为一节直播课下微信订单。成功时回调得到签好的订单和true；失败时得到null、false和服务器的说明。
     */
    public static void loadWXOrder(final String user_id, final String live_id, final CallbackLisener<WXPay, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        String url = API.getApi().getBaseURL() + URLSet.weixin_live_order.getURL();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    JSONObject status = jsonObject.getJSONObject("status");
                    if (status.getIntValue("succeed") == 1) {
                        callbackLisener.onComplete(jsonObject.getObject("data", WXPay.class), true, "");
                    } else {
                        callbackLisener.onComplete(null, false, status.getString("error_desc"));
                    }
                    return;
                }
                callbackLisener.onComplete(null, false, "请求失败...");
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", user_id);
                map.put("live_id", live_id);
                return map;
            }
        };

        API.getApi().addToRequestQueue(stringRequest);
    }
}
