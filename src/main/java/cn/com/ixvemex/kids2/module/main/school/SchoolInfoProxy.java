package cn.com.ixvemex.kids2.module.main.school;

import cn.com.ixvemex.kids2.api.API;
import cn.com.ixvemex.kids2.api.URLSet;
import cn.com.ixvemex.kids2.api.request.ModelListRequest;

import com.alibaba.fastjson.JSONObject;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;

import java.util.List;

public class SchoolInfoProxy {

    /**
     * 用户管理的各学校及其有摄像头的班级; 只属于一所学校时为空列表
     */
    public static void getSchoolList(String userId, OKListener<List<SchoolInfo>> okListener, FailedListener failedListener, ErrorListener errorListener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", userId);
        ModelListRequest<SchoolInfo> request = new ModelListRequest<SchoolInfo>(URLSet.getSchoolInfoList, jsonObject, okListener, failedListener, errorListener) {
            @Override
            public Class<SchoolInfo> getTClass() {
                return SchoolInfo.class;
            }
        };
        API.getApi().addToRequestQueue(request);
    }
}
