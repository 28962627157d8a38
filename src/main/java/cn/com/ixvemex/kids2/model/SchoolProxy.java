/*
 * Wraps a School model and exposes its classes as ClazzProxy objects, built on first request and
 * then cached in a field. getSchoolList posts the user id, parses the reply's "data" array into
 * School models and wraps each in a SchoolProxy for the OK listener. allClazzProxy then merges the
 * class proxies of every school in the list into one list.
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
import com.rdxer.xxlibrary.HTTPUtils.error.ProcessingError;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;
import com.rdxer.xxlibrary.proxy.BaseModelProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学校代理
 */

public class SchoolProxy extends KBaseModelProxy<School> {

    private List<ClazzProxy> clazzProxyList;

    public List<ClazzProxy> getClazzProxyList() {
        // The list is built only when the field is empty and the model and its class list both
        // exist; after that the cached list is returned even if the model's classes change.
        if (clazzProxyList == null && getModel() != null && getModel().getClassX() != null)
            clazzProxyList = BaseModelProxy.generateModelProxyList(getModel().getClassX(), ClazzProxy.class);
        // Falls back to an empty list so callers never get null; this empty list is cached too, so
        // a model set later is not read unless the field is reset.
        if (clazzProxyList == null)
            clazzProxyList = new ArrayList<>();
        return clazzProxyList;
    }

    /**
     * Passing null clears the cache, so the next getClazzProxyList call rebuilds the list from the
     * model.
     */
    public void setClazzProxyList(List<ClazzProxy> clazzProxyList) {
        this.clazzProxyList = clazzProxyList;
    }

    /**
     * Success goes to okListener, a reply whose status is not 1 goes to failedListener, and
     * Volley's network errors go to errorListener.
     */
    public static void getSchoolList(final String userID,
                                     final OKListener<List<SchoolProxy>> okListener,
                                     final FailedListener failedListener,
                                     ErrorListener errorListener) {
        String url = API.getApi().getBaseURL() + URLSet.getSchoolList.getURL();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        // Only a status.succeed value of exactly 1 counts as success; any other
                        // value, or a null parse, takes the failed branch.
                        if (jsonObject != null &&
                                jsonObject.getJSONObject("status").getIntValue("succeed") == 1) {
                            List<School> schoolList = BaseModelProxy.generateModelList(jsonObject.getJSONArray("data"), School.class);
                            // The second onOK argument, the raw response, is passed as null.
                            okListener.onOK(BaseModelProxy.generateModelProxyList(schoolList, SchoolProxy.class), null);
                        } else
                            failedListener.onFailed(new ProcessingError(
                                    "", new JSONObject()
                            ));
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", userID);
                return map;
            }
        };
        API.getApi().addToRequestQueue(stringRequest);
    }

    /**
     * Result order follows the school order and then each school's class order; an empty input
     * list gives an empty result.
     */
    public static List<ClazzProxy> allClazzProxy(List<SchoolProxy> schoolProxyList) {
        List<ClazzProxy> res = new ArrayList<>();
        for (SchoolProxy schoolProxy : schoolProxyList)
            res.addAll(schoolProxy.getClazzProxyList());
        return res;
    }

}
