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
import java.util.ArrayList;
import java.util.List;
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

    /** A proxy of proxyClass around each element: a model already, or a JSON object to parse. */
    public static <P extends BaseModelProxy> List<P> generateModelProxyList(List<?> list, Class<P> proxyClass) {
        List<P> res = new ArrayList<P>();
        try {
            for (Object o : list) {
                if (o instanceof JSONObject) {
                    res.add(generateModelProxy(o, proxyClass));
                } else {
                    P proxy = proxyClass.newInstance();
                    proxy.setModel((BaseModel) o);
                    res.add(proxy);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return res;
    }

    /** Each element of a JSON array parsed as modelClass. */
    public static <M> List<M> generateModelList(List<?> array, Class<M> modelClass) {
        List<M> res = new ArrayList<M>();
        for (Object o : array) {
            res.add(JSON.toJavaObject((JSONObject) o, modelClass));
        }
        return res;
    }
}
