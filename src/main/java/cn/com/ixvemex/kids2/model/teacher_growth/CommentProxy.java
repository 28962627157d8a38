/*
 * Loads, creates and sends zan requests for items identified by an id and a Type, all as Volley
 * POST requests. Each call posts user_id, id and the Type's int code, then reads status.succeed
 * from the fastjson-parsed reply. On succeed == 1 the callback receives the result; other statuses
 * go to the error listener. A reply that cannot be parsed is handed to the callback instead of the
 * error listener, with a value that differs for each method.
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

public class CommentProxy {
    /**
     * Posts user_id, id, page and type, and delivers the Comment list parsed from the data array;
     * page goes out as a decimal string, for example 3 as "3".
     */
    public static void loadList(final String user_id, final String id, final Type type, final int page, final CallbackLisener<List<Comment>, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        String url = API.getApi().getBaseURL() + URLSet.get_art_comment.getURL();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;

                        try {
                            jsonObject = JSON.parseObject(response);

                        } catch (Exception e) {
                            // An unparseable reply is reported to the callback as success with an
                            // empty list, so callers see no comments rather than an error.
                            callbackLisener.onComplete(new ArrayList<Comment>() , true, "");
                            return;
                        }

                        if (jsonObject != null) {
                            // Only succeed == 1 counts as success; fastjson's getIntValue reads a
                            // missing succeed as 0, which takes the error path.
                            int s = jsonObject.getJSONObject("status").getIntValue("succeed");

                            if (s == 1) {
                                // data must be a JSON array here; it is serialized again so
                                // fastjson can map each element to Comment.
                                List<Comment> data = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), Comment.class);
                                callbackLisener.onComplete(data, true, "");
                                return;
                            }
                        }
                        // Reached for any parsed reply whose status is not 1, and reported with a
                        // fixed message.
                        errorListener.onErrorResponse(new VolleyError("请求失败"));
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("id", id);
                params.put("page", "" + page);
                // type.value is the enum's int code, so Type.video sends "2".
                params.put("type", ""+type.value);

                return params;
            }
        };

        API.getAPI().addToRequestQueue(stringRequest);
    }
    /**
     * Posts a new comment's content for the item and delivers the single Comment the server
     * returns under data.
     */
    public static void create(final String user_id, final String id, final Type type,final String touid, final String content, final CallbackLisener<Comment, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        String url = API.getApi().getBaseURL() + URLSet.set_art_comment.getURL();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;

                        try {
                            jsonObject = JSON.parseObject(response);

                        } catch (Exception e) {
                            // Here an unparseable reply yields a null comment with false as the
                            // second argument, not the error listener.
                            callbackLisener.onComplete(null , false, "");
                            return;
                        }

                        if (jsonObject != null) {
                            int s = jsonObject.getJSONObject("status").getIntValue("succeed");

                            if (s == 1) {
                                Comment data = JSON.parseObject(jsonObject.getJSONObject("data").toJSONString(), Comment.class);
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
                params.put("id", id);
                params.put("type", ""+type.value);
                // content is always put in the map, whatever its value.
                params.put("content",content);

                // touid is optional: only null leaves it out, while an empty string is still sent.
                if(touid!=null)
                    params.put("touid", touid);

                return params;
            }
        };

        API.getAPI().addToRequestQueue(stringRequest);
    }

    /**
     * Posts a zan for the item. On success the callback receives true for both of its first two
     * arguments, and an unparseable reply gives false for both.
     */
    public static void zan(final String user_id, final String id, final Type type,final CallbackLisener<Boolean, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        String url = API.getApi().getBaseURL() + URLSet.set_art_zan.getURL();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;

                        try {
                            jsonObject = JSON.parseObject(response);

                        } catch (Exception e) {
                            callbackLisener.onComplete(false , false, "");
                            return;
                        }

                        if (jsonObject != null) {
                            int s = jsonObject.getJSONObject("status").getIntValue("succeed");

                            if (s == 1) {
                                Comment data = JSON.parseObject(jsonObject.toJSONString(), Comment.class);
                                callbackLisener.onComplete(true, true, "");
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
                params.put("id", id);
                params.put("type", ""+type.value);

                return params;
            }
        };

        API.getAPI().addToRequestQueue(stringRequest);
    }

    /**
     * Maps each item kind to the int code sent in the type form field; the codes run from 1 to 5
     * in declaration order.
     */
    public enum Type{

        kecheng(1),
        video(2),
        manager(3),
        huangchuang(4),
        comment(5);

        /**
         * Read directly by the outer class's methods, which Java allows because the enum is nested
         * there.
         */
        private final int value;

        private Type(int value) {
            this.value = value;
        }

    }


}
