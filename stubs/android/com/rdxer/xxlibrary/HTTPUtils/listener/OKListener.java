/*
 * Stand-in for the rdxer xxlibrary HTTP layer (not served by any registry).
 */
package com.rdxer.xxlibrary.HTTPUtils.listener;

import com.alibaba.fastjson.JSONObject;

/** The server accepted the call: the parsed target and the whole answer. */
public interface OKListener<T> {
    void onOK(T res, JSONObject response);
}
