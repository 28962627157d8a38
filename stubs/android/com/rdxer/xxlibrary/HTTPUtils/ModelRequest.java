/*
 * Stand-in for the rdxer xxlibrary HTTP layer (not served by any registry).
 */
package com.rdxer.xxlibrary.HTTPUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;
import com.rdxer.xxlibrary.proxy.BaseModelProxy;

/**
 * A request whose target ("data") becomes one object of getTClass(): a model, or a proxy around
 * the model that the proxy class names.
 */
public class ModelRequest<T> extends XXRequest<T> {

    public ModelRequest(URLInfo urlInfo, JSONObject requestBody, OKListener<T> okListener, FailedListener failedListener, ErrorListener errorListener) {
        super(urlInfo, requestBody, okListener, failedListener, errorListener);
    }

    public Class<T> getTClass() {
        return null;
    }

    @Override
    protected T parseResponseToTarget(JSONObject response) throws Exception {
        Object data = getTargetData(response);
        Class<T> tClass = getTClass();
        if (BaseModelProxy.class.isAssignableFrom(tClass)) {
            return (T) BaseModelProxy.generateModelProxy(data, (Class) tClass);
        }
        return JSON.toJavaObject((JSONObject) data, tClass);
    }
}
