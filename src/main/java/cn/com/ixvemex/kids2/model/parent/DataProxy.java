/*
 * Fetches the parent column list and the details of a single article over Volley POST requests.
 * Each method builds its URL from API's base URL plus a URLSet path and sends form fields from an
 * anonymous getParams override. It parses the reply with fastjson. When status.succeed is 1, the
 * result is mapped to Data and passed to the callback. Any other reply, or text that fails to
 * parse, goes to the error listener as a VolleyError.
 */
package cn.com.ixvemex.kids2.model.parent;

import android.text.TextUtils;

import cn.com.ixvemex.kids2.api.API;
import cn.com.ixvemex.kids2.api.URLSet;
import cn.com.ixvemex.kids2.model.CallbackLisener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataProxy {

    /*家长专栏*/
    public static void get_discover_parents_list(final String user_id, final String cat_id, final String class_type, final int page, final CallbackLisener<List<Data>, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        // The endpoint is API's base URL joined directly with the URLSet path, with no separator
        // added here.
        String url = API.getApi().getBaseURL() + URLSet.get_discover_parents_list.getURL();
        // errorListener is given to Volley for network failures and is also called from onResponse
        // for bad replies, so callers see both kinds of failure through one listener.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;

                        try {
                            // A parse exception is swallowed, which leaves jsonObject null so the
                            // reply falls through to the error listener.
                            jsonObject = JSON.parseObject(response);

                        } catch (Exception e) {
                        }

                        if (jsonObject != null) {
                            // succeed is read from the nested status object, and only the value 1
                            // counts as success.
                            int s = jsonObject.getJSONObject("status").getIntValue("succeed");

                            if (s == 1) {

                                // The data array is serialized and parsed again so fastjson maps
                                // each element to Data.
                                List<Data> data = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), Data.class);
                                callbackLisener.onComplete(data, true, "");
                                return;
                            }
                        }
                        errorListener.onErrorResponse(new VolleyError("请求失败"));
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("cat_id", cat_id);
                params.put("page", "" + page);
                // class_type is sent only when non-empty, so null and an empty string both omit
                // it; page goes out as a decimal string, for example 2 becomes "2".
                if (!TextUtils.isEmpty(class_type))
                    params.put("class_type", class_type);

                return params;
            }
        };

        API.getAPI().addToRequestQueue(stringRequest);
    }

    /*家长专栏文章详情*/
    public static void get_discover_parents_details(final String user_id, final String id, final CallbackLisener<Data, Boolean> callbackLisener, final Response.ErrorListener errorListener) {
        String url = API.getApi().getBaseURL() + URLSet.get_discover_parents_details.getURL();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = JSON.parseObject(response);
                        } catch (Exception e) {
                        }
                        // Here data is a single object rather than an array, and both the parse
                        // and succeed == 1 must hold before the callback runs.
                        if (jsonObject != null && jsonObject.getJSONObject("status").getIntValue("succeed") == 1) {
                            callbackLisener.onComplete(JSON.parseObject(jsonObject.getJSONObject("data").toJSONString(), Data.class), true, "");
                            return;
                        }
                        errorListener.onErrorResponse(new VolleyError("请求失败"));
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("id", id);
                return params;
            }
        };

        // The request goes out only once it is queued; the reply arrives later through the
        // listeners above.
        API.getAPI().addToRequestQueue(stringRequest);
    }
}
