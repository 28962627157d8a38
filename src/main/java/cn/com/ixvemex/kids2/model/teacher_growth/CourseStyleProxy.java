/*
 * Loads the list of course styles and the courses under one style. Both methods post to a URLSet
 * endpoint and parse the reply with fastjson. When status.succeed is 1, they map the data array to
 * model objects and pass it to the callback. An unparseable reply is reported to the callback as a
 * successful empty list, and any other status goes to the error listener.
 */
package cn.com.ixvemex.kids2.model.teacher_growth;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseStyleProxy {
    /**
     * Delivers the CourseStyle entries read from the reply's data array.
     */
    public static void getCourseStyle(final int page, final CallbackLisener<List<CourseStyle>, Boolean> callbackLisener, Response.ErrorListener errorListener){
        // The endpoint is API's base URL joined directly with the course_style path.
        String url = API.getApi().getBaseURL() + URLSet.course_style.getURL();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;

                        try {
                            jsonObject = JSON.parseObject(response);

                        } catch (Exception e) {
                            // An empty list passed with true keeps callers on the success path
                            // when the reply is not JSON.
                            callbackLisener.onComplete(new ArrayList<CourseStyle>(), true, "");
                            return;
                        }

                        if (jsonObject != null) {
                            // succeed is read from the nested status object; fastjson's
                            // getIntValue turns a missing value into 0, which is treated as
                            // failure.
                            int s = jsonObject.getJSONObject("status").getIntValue("succeed");

                            if (s == 1) {

                                // The data array is serialized and parsed again so each element
                                // maps to CourseStyle, in the server's order.
                                List<CourseStyle> data = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), CourseStyle.class);
                                callbackLisener.onComplete(data, true, "");
                                return;
                            }
                        }
                        // Reached for any parsed reply whose status is not 1; Volley's own network
                        // errors reach errorListener directly.
                        errorListener.onErrorResponse(new VolleyError("请求失败"));
                    }
                }, errorListener) {
        };

        API.getAPI().addToRequestQueue(stringRequest);
    }

    /**
     * Lists the courses of one style; styleid and page are posted as form fields.
     */
    public static void getCourseByStyle(final String styleid,final int page, final CallbackLisener<List<CourseByStyle>, Boolean> callbackLisener, Response.ErrorListener errorListener){
        String url = API.getApi().getBaseURL() + URLSet.course_by_style.getURL();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;

                        try {
                            jsonObject = JSON.parseObject(response);

                        } catch (Exception e) {
                            // As in getCourseStyle, a reply that is not JSON becomes an empty
                            // successful list rather than an error.
                            callbackLisener.onComplete(new ArrayList<CourseByStyle>(), true, "");
                            return;
                        }

                        if (jsonObject != null) {
                            int s = jsonObject.getJSONObject("status").getIntValue("succeed");

                            if (s == 1) {

                                // Each element of the data array maps to CourseByStyle.
                                List<CourseByStyle> data = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), CourseByStyle.class);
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
                params.put("styleid",styleid);
                // page goes out as a decimal string, for example 1 becomes "1".
                params.put("page",""+page);

                return params;
            }
        };

        // The request goes out only once it is queued; both outcomes come back later through the
        // listeners.
        API.getAPI().addToRequestQueue(stringRequest);
    }
}
