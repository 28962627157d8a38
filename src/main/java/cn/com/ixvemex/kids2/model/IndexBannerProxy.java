/*
 * Fetches home-page banners for an admin id with a plain Volley StringRequest instead of the
 * project's request classes, and builds a share-page URL for a banner. The response text is parsed
 * with fastjson. When status.succeed equals 1, the data array becomes a list of IndexBanner passed
 * to the callback with true and an empty message. Any other parsed outcome is reported as a
 * VolleyError through the given error listener.
 */
package cn.com.ixvemex.kids2.model;

import cn.com.ixvemex.kids2.api.API;
import cn.com.ixvemex.kids2.api.URLSet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import cn.com.ixvemex.kids2.api.request.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexBannerProxy {

    public static void get_IndexBanner(final String adminid, final CallbackLisener<List<IndexBanner>, Boolean> callbackLisener, final Response.ErrorListener errorListener) {
        // The full URL is the API base URL plus the index_banner path.
        String url = API.getApi().getBaseURL() + URLSet.index_banner.getURL();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    // fastjson's getIntValue yields 0 when succeed is missing, which counts as
                    // failure. A missing status object throws instead.
                    int status = jsonObject.getJSONObject("status").getIntValue("succeed");
                    if (status == 1) {
                        List<IndexBanner> data = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), IndexBanner.class);
                        callbackLisener.onComplete(data, true, "");
                        return;
                    }
                }
                // Reached both when parsing returned null and when succeed is not 1.
                errorListener.onErrorResponse(new VolleyError("请求失败"));
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // adminid is the only form field sent.
                map.put("adminid", adminid);
                return map;
            }
        };
        API.getAPI().addToRequestQueue(stringRequest);
    }

    public static String makeURL(IndexBanner banner) {
        // Appends the banner id and ".html" to a fixed share path, so id 5 ends in /id/5.html.
        return "http://share-host.example/share/zhuanti/bannerdetail/id/" + banner.getId() + ".html";
    }
}
