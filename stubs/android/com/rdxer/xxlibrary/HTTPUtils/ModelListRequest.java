/*
 * Stand-in for the rdxer xxlibrary HTTP layer (not served by any registry).
 */
package com.rdxer.xxlibrary.HTTPUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;
import com.rdxer.xxlibrary.proxy.BaseModelProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * A request whose target ("data", a JSON array) becomes a list of getTClass(): models, or proxies
 * around the model that the proxy class names. Without a class the answer can't be read and is
 * handed to the FailedListener with the response.
 */
public class ModelListRequest<T> extends XXRequest<List<T>> {

    public ModelListRequest(URLInfo urlInfo, JSONObject requestBody, OKListener<List<T>> okListener, FailedListener failedListener, ErrorListener errorListener) {
        super(urlInfo, requestBody, okListener, failedListener, errorListener);
    }

    public Class<T> getTClass() {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<T> parseResponseToTarget(JSONObject response) throws Exception {
        Class<T> tClass = getTClass();
        if (tClass == null) {
            throw new Exception("no item class");
        }
        JSONArray array = (JSONArray) getTargetData(response);
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < array.size(); i++) {
            if (BaseModelProxy.class.isAssignableFrom(tClass)) {
                list.add((T) BaseModelProxy.generateModelProxy(array.getJSONObject(i), (Class) tClass));
            } else {
                list.add(JSON.toJavaObject(array.getJSONObject(i), tClass));
            }
        }
        return list;
    }
}
