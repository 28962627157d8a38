/*
 * Loads TeacherGrowth lists from four endpoints and a single TeacherGrowth from an endpoint the
 * caller chooses. The four list methods share one shape: they post user_id, cat_id, page and an
 * optional class_type, parse the reply with fastjson, and on status.succeed == 1 map the data
 * array to TeacherGrowth for the callback. get_courseware_list also drops a class_type of "0" and
 * treats an unparseable reply as an empty success. The other three list methods send such replies
 * to the error listener. getModel fetches one item by id and returns the data object.
 */
package cn.com.ixvemex.kids2.model.teacher_growth;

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
import com.rdxer.xxlibrary.HTTPUtils.URLInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherGrowthProxy {

    /**
     * Posts to the get_courseware_list endpoint and delivers one page of TeacherGrowth entries.
     */
    public static void get_courseware_list(final String user_id, final String cat_id, final String class_type, final int page, final CallbackLisener<List<TeacherGrowth>, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        String url = API.getApi().getBaseURL() + URLSet.get_courseware_list.getURL();
        // errorListener is passed to Volley for network failures and is also called from
        // onResponse when the status is not 1.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;

                        try {
                            jsonObject = JSON.parseObject(response);

                        } catch (Exception e) {
                            // Unlike the other list methods in this class, an unparseable reply is
                            // passed to the callback as an empty successful list.
                            callbackLisener.onComplete(new ArrayList<TeacherGrowth>(), true, "");
                            return;
                        }

                        if (jsonObject != null) {
                            // succeed is read from the nested status object; fastjson's
                            // getIntValue reads a missing value as 0, which counts as failure.
                            int s = jsonObject.getJSONObject("status").getIntValue("succeed");

                            if (s == 1) {

                                // The data array is serialized and parsed again so each element
                                // maps to TeacherGrowth, keeping the server's order.
                                List<TeacherGrowth> data = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), TeacherGrowth.class);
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
                // page goes out as a decimal string, for example 2 becomes "2".
                params.put("page", "" + page);
                // class_type is left out when it is null, empty or "0"; for example "0" sends no
                // class_type, while "3" is sent as is.
                if (!TextUtils.isEmpty(class_type) && !"0".equals(class_type))
                    params.put("class_type", class_type);

                return params;
            }
        };

        API.getAPI().addToRequestQueue(stringRequest);
    }

    /**
     * Same request shape as get_courseware_list but against the get_management_system_list path.
     */
    public static void get_management_system_list(final String user_id, final String cat_id, final String class_type, final int page, final CallbackLisener<List<TeacherGrowth>, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        String url = API.getApi().getBaseURL() + URLSet.get_management_system_list.getURL();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;

                        try {
                            // A parse failure is swallowed, which leaves jsonObject null so the
                            // reply goes to the error listener.
                            jsonObject = JSON.parseObject(response);

                        } catch (Exception e) {
                        }

                        if (jsonObject != null) {
                            int s = jsonObject.getJSONObject("status").getIntValue("succeed");

                            if (s == 1) {

                                // Each element of the data array maps to TeacherGrowth.
                                List<TeacherGrowth> data = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), TeacherGrowth.class);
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
                // Only a null or empty class_type is omitted here, so "0" is still sent.
                if (!TextUtils.isEmpty(class_type))
                    params.put("class_type", class_type);

                return params;
            }
        };

        API.getAPI().addToRequestQueue(stringRequest);
    }

    /**
     * Same request shape against the get_huanchuang_list path, with the same error handling as
     * get_management_system_list.
     */
    public static void get_huanchuang_list(final String user_id, final String cat_id, final String class_type, final int page, final CallbackLisener<List<TeacherGrowth>, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        String url = API.getApi().getBaseURL() + URLSet.get_huanchuang_list.getURL();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;

                        try {
                            // Unparseable text leaves jsonObject null and ends at the error
                            // listener below.
                            jsonObject = JSON.parseObject(response);

                        } catch (Exception e) {
                        }

                        if (jsonObject != null) {
                            int s = jsonObject.getJSONObject("status").getIntValue("succeed");

                            if (s == 1) {

                                List<TeacherGrowth> data = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), TeacherGrowth.class);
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
                // A null or empty class_type omits the field, and any other value, "0" included,
                // is sent.
                if (!TextUtils.isEmpty(class_type))
                    params.put("class_type", class_type);

                return params;
            }
        };

        API.getAPI().addToRequestQueue(stringRequest);
    }

    /**
     * Same request shape against the get_video_study_list path.
     */
    public static void get_video_study_list(final String user_id, final String cat_id, final String class_type, final int page, final CallbackLisener<List<TeacherGrowth>, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        String url = API.getApi().getBaseURL() + URLSet.get_video_study_list.getURL();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;

                        try {
                            // As in the two methods above, a parse failure is not reported to the
                            // callback.
                            jsonObject = JSON.parseObject(response);

                        } catch (Exception e) {
                        }

                        if (jsonObject != null) {
                            int s = jsonObject.getJSONObject("status").getIntValue("succeed");

                            if (s == 1) {

                                List<TeacherGrowth> data = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), TeacherGrowth.class);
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
                // Only a null or empty class_type is left out of the form.
                if (!TextUtils.isEmpty(class_type))
                    params.put("class_type", class_type);

                return params;
            }
        };

        API.getAPI().addToRequestQueue(stringRequest);
    }

    /**
     * Fetches one TeacherGrowth by id from whichever endpoint urlInfo names, so one method serves
     * several detail URLs.
     */
    public static void getModel(final String user_id, final String id, URLInfo urlInfo, final CallbackLisener<TeacherGrowth, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        // urlInfo supplies only the path; the base URL still comes from API.
        String url = API.getApi().getBaseURL() + urlInfo.getURL();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;

                        try {
                            jsonObject = JSON.parseObject(response);

                        } catch (Exception e) {
                        }

                        if (jsonObject != null) {
                            int s = jsonObject.getJSONObject("status").getIntValue("succeed");

                            if (s == 1) {

                                // Here data is a single object rather than an array, so
                                // parseObject replaces parseArray.
                                TeacherGrowth data = JSON.parseObject(jsonObject.getJSONObject("data").toJSONString(), TeacherGrowth.class);
                                callbackLisener.onComplete(data, true, "");
                                return;
                            }
                        }
                        // Reached when the reply is unparseable or succeed is not 1; the
                        // VolleyError carries a fixed message.
                        errorListener.onErrorResponse(new VolleyError("请求失败"));
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Only user_id and id are posted; the endpoint itself selects which kind of item
                // is returned.
                params.put("user_id", user_id);
                params.put("id", id);

                return params;
            }
        };

        API.getAPI().addToRequestQueue(stringRequest);
    }
}
