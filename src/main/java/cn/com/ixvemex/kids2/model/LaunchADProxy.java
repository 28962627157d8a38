package cn.com.ixvemex.kids2.model;

import cn.com.ixvemex.kids.common.BaseApplication;
import cn.com.ixvemex.kids2.api.API;
import cn.com.ixvemex.kids2.api.URLSet;
import cn.com.ixvemex.kids2.api.request.Request;
import cn.com.ixvemex.kids2.model.base.KBaseModelProxy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;
import com.rdxer.xxlibrary.OtherUtils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动广告：本次启动显示上次保存的列表，同时从服务器取新列表保存，供下次启动使用。
 */
public class LaunchADProxy extends KBaseModelProxy<LaunchAD> {
    private static final String KEY_launch_ad = "launch_ad";

    /**
     * 已保存的广告；没有时为空列表
     */
    public static List<LaunchADProxy> getCurrentyAD() {
        List<LaunchADProxy> list = new ArrayList<LaunchADProxy>();
        String saved = (String) SPUtils.get(BaseApplication.getAppContext(), KEY_launch_ad, "[]");
        for (LaunchAD ad : JSON.parseArray(saved, LaunchAD.class)) {
            LaunchADProxy proxy = new LaunchADProxy();
            proxy.setModel(ad);
            list.add(proxy);
        }
        return list;
    }

    /**
     * 取广告列表并保存；失败时保留原来的列表
     */
    public static void getLaunchADList() {
        Request<Object> request = new Request<Object>(URLSet.launch_ad, new JSONObject(), new OKListener<Object>() {
            @Override
            public void onOK(Object res, JSONObject response) {
                if (res instanceof JSONArray) {
                    SPUtils.put(BaseApplication.getAppContext(), KEY_launch_ad, ((JSONArray) res).toJSONString());
                }
            }
        }, null, null);
        API.getApi().addToRequestQueue(request);
    }
}
