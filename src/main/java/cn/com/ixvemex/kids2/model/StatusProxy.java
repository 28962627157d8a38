/*
 * Checks a user's status by posting the user id as a JSON body through ModelRequest. The reply's
 * "data" object is parsed into a Status and handed to the caller's listener. The failure and error
 * listeners are passed as null, so only successful replies reach the caller.
 */
package cn.com.ixvemex.kids2.model;

import cn.com.ixvemex.kids2.api.API;
import cn.com.ixvemex.kids2.api.URLSet;
import cn.com.ixvemex.kids2.api.request.ModelRequest;
import cn.com.ixvemex.kids2.model.base.KBaseModelProxy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;

public class StatusProxy extends KBaseModelProxy<Status> {

    public static void check(String userId, final OKListener<Status> listener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", userId);
        ModelRequest<Status> request = new ModelRequest<Status>(URLSet.getStatus, jsonObject, new OKListener<Status>() {
            @Override
            public void onOK(Status res, JSONObject response) {
                // A null listener is allowed; the parsed result is then dropped.
                if (listener != null)
                    listener.onOK(res, response);
            }
        }, null, null) {
            @Override
            protected Object getTargetData(JSONObject response) throws Exception {
                return response.getJSONObject("data");
            }

            @Override
            protected Status parseResponseToTarget(JSONObject response) throws Exception {
                return JSON.parseObject(response.getString("data"), Status.class);
            }
        };

        API.getApi().addToRequestQueue(request);
    }

}
