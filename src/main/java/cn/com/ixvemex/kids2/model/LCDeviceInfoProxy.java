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

public class LCDeviceInfoProxy extends KBaseModelProxy<LCDeviceInfo> {

    /**
     * Loads the camera info of a class. The callback gets the info with true, or null with false and
     * the server's message.
     */
    public static void loadLCDeviceInfo(final String user_id, final String group_id, final CallbackLisener<LCDeviceInfo, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        String url = API.getApi().getBaseURL() + URLSet.getLCDeviceInfo.getURL();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getJSONObject("status").getIntValue("succeed") == 1) {
                    callbackLisener.onComplete(jsonObject.getObject("data", LCDeviceInfo.class), true, "");
                } else {
                    callbackLisener.onComplete(null, false, jsonObject.getJSONObject("status").getString("error_desc"));
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", user_id);
                map.put("group_id", group_id);
                return map;
            }
        };
        API.getApi().addToRequestQueue(stringRequest);
    }
}
