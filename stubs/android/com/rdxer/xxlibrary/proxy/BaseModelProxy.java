/*
 * Stand-in for the rdxer xxlibrary (not served by any registry): a proxy holds one model, whose
 * class is the type argument the proxy class gives.
 */
package com.rdxer.xxlibrary.proxy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rdxer.xxlibrary.bean.BaseModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class BaseModelProxy<T extends BaseModel> {
    private T model;

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    /** The model class that a proxy class names in its type argument. */
    private static Class<?> modelClass(Class<?> proxyClass) {
        for (Class<?> c = proxyClass; c != null && c != Object.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
        }
        return null;
    }

    /** A new proxy of proxyClass around the model parsed from data (a JSON object). */
    public static <P extends BaseModelProxy> P generateModelProxy(Object data, Class<P> proxyClass) throws Exception {
        P proxy = proxyClass.newInstance();
        proxy.setModel((BaseModel) JSON.toJavaObject((JSONObject) data, modelClass(proxyClass)));
        return proxy;
    }

    /** The models of modelClass parsed from data (a JSON array). */
    public static <M> List<M> generateModelList(JSONArray data, Class<M> modelClass) {
        return data.toJavaList(modelClass);
    }
}
