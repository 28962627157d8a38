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
import com.rdxer.xxlibrary.HTTPUtils.URLInfo;
import com.warmtel.expandtab.KeyValueBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教师成长四个栏目的分类，与家长专栏的TitleProxy同样取、同样转成下拉菜单的数据。
 */
public class ClassifyProxy {

    /*课件*/
    public static void get_courseware_classify(String user_id, CallbackLisener<List<Classify>, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        get_classify(URLSet.get_courseware_classify, user_id, callbackLisener, errorListener);
    }

    /*视频培训*/
    public static void get_video_study_classify(String user_id, CallbackLisener<List<Classify>, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        get_classify(URLSet.get_video_study_classify, user_id, callbackLisener, errorListener);
    }

    /*管理制度*/
    public static void get_management_system_classify(String user_id, CallbackLisener<List<Classify>, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        get_classify(URLSet.get_management_system_classify, user_id, callbackLisener, errorListener);
    }

    /*环创*/
    public static void get_huanchuang_classify(String user_id, CallbackLisener<List<Classify>, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        get_classify(URLSet.get_huanchuang_classify, user_id, callbackLisener, errorListener);
    }

    private static void get_classify(URLInfo urlInfo, final String user_id, final CallbackLisener<List<Classify>, Boolean> callbackLisener, final Response.ErrorListener errorListener) {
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
                        if (jsonObject != null && jsonObject.getJSONObject("status").getIntValue("succeed") == 1) {
                            List<Classify> data = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), Classify.class);
                            callbackLisener.onComplete(data, true, "");
                            return;
                        }
                        errorListener.onErrorResponse(new VolleyError("请求失败"));
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                return params;
            }
        };

        API.getAPI().addToRequestQueue(stringRequest);
    }

    // 每个分类一项，并为每个分类放一个子分类的列表（无子分类时为空）
    public static void toKeyValue(List<Classify> list, List<KeyValueBean> parentLists, List<ArrayList<KeyValueBean>> childrenListLists) {
        if (parentLists != null) {
            parentLists.clear();
            childrenListLists.clear();
            for (int i = 0; i < list.size(); i++) {
                Classify item = list.get(i);
                parentLists.add(new KeyValueBean(item.getId(), item.getTitle()));
                ArrayList<KeyValueBean> itemChild = new ArrayList<>();
                childrenListLists.add(itemChild);
                if (item.getData() != null && item.getData().size() > 0) {
                    toKeyValue(item.getData(), itemChild, new ArrayList<ArrayList<KeyValueBean>>());
                }
            }
        }
    }

    public static boolean isNeedChild(List<ArrayList<KeyValueBean>> childrenListLists) {
        for (ArrayList<KeyValueBean> childrenList : childrenListLists) {
            if (childrenList.size() > 0) {
                return true;
            }
        }
        return false;
    }
}
