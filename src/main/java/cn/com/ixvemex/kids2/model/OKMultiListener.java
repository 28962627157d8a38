package cn.com.ixvemex.kids2.model;

import com.alibaba.fastjson.JSONObject;

/**
 * 请求成功时一次交回两样结果（如列表和置顶列表）及原始应答。
 */
public interface OKMultiListener<A, B> {
    void onOK(A res, B object, JSONObject response);
}
