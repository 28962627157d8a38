/*
 * Loads one page of a user's contributions and numbers list entries. getContributeList posts
 * user_id, cat, offset and limit through a ModelListRequest. A parsed success goes straight to the
 * caller's okListener. A failed response whose data field is still a JSON array is turned into
 * ContributeProxy objects here and also reported through okListener, so callers see it as a
 * success. Only other failures reach failedListener. makeIndex then writes a 1-based position
 * string into each model, in list order.
 */
package cn.com.ixvemex.kids2.model;

import cn.com.ixvemex.kids2.api.API;
import cn.com.ixvemex.kids2.api.URLSet;
import cn.com.ixvemex.kids2.api.request.ModelListRequest;
import cn.com.ixvemex.kids2.model.base.KBaseModelProxy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rdxer.xxlibrary.HTTPUtils.error.ProcessingError;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;

import java.util.ArrayList;
import java.util.List;

public class ContributeProxy extends KBaseModelProxy<Contribute> {

    public static void getContributeList(String userid, String cat, String offset, String limit, final OKListener<List<ContributeProxy>> okListener, FailedListener failedListener, ErrorListener errorListener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", userid);
        jsonObject.put("cat", cat);
        jsonObject.put("offset", offset);
        jsonObject.put("limit", limit);
        ModelListRequest<ContributeProxy> request = new ModelListRequest<ContributeProxy>(URLSet.loadContribution, jsonObject, new OKListener<List<ContributeProxy>>() {
            @Override
            public void onOK(List<ContributeProxy> res, JSONObject response) {
                okListener.onOK(res, response);
            }
        }, new FailedListener() {
            @Override
            public void onFailed(ProcessingError error) {
                // The failure path checks whether "data" is a JSONArray; if it is, the response is
                // handled as a success, and if not, the error is forwarded unchanged.
                if (error.getResponse().get("data") instanceof JSONArray) {
                    JSONArray j = (JSONArray) (error.getResponse().get("data"));
                    List<ContributeProxy> proList = new ArrayList<ContributeProxy>();
                    // The elements are expected to be JSON objects; each one is converted to a
                    // Contribute with fastjson.
                    JSONObject[] jsonObjects = j.toArray(new JSONObject[]{});
                    for (JSONObject object : jsonObjects) {
                        ContributeProxy proxy = new ContributeProxy();
                        // Adding the proxy before setModel is harmless, since the list holds the
                        // same reference.
                        proList.add(proxy);
                        proxy.setModel(JSON.toJavaObject(object, Contribute.class));
                    }
                    // The full error response is passed as the response argument, just as on a
                    // real success.
                    okListener.onOK(proList, error.getResponse());
                } else {
                    failedListener.onFailed(error);
                }
            }
        }, errorListener);
        API.getApi().addToRequestQueue(request);
    }

    public static void makeIndex(List<ContributeProxy> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            // Positions start at 1 and are written as strings, so three entries get "1", "2" and
            // "3". Earlier values are overwritten, so calling it again after appending a page
            // renumbers the whole list.
            dataList.get(i).getModel().setIndex("" + (i + 1));
        }
    }
}
