/*
 * Keeps the signed-in account in a static AccountProxy and sends account and device-binding calls
 * to the server. login builds a ModelRequest typed on AccountProxy from phone and password. The
 * instance methods read user_id from the wrapped model and send form Requests whose getTargetData
 * returns the whole JSON response, which is then forwarded to the caller's OKListener. Every
 * request is queued on API.getApi(). The static getters only work after setAccountProxy has stored
 * a proxy with a model; before that, getAccountProxy returns null and they throw
 * NullPointerException.
 */
package cn.com.ixvemex.kids2.model;

import android.content.Context;
import android.os.Build;

import cn.com.ixvemex.kids2.api.API;
import cn.com.ixvemex.kids2.api.URLSet;
import cn.com.ixvemex.kids2.api.request.ModelRequest;
import cn.com.ixvemex.kids2.api.request.Request;
import cn.com.ixvemex.kids2.model.base.KBaseModelProxy;

import com.alibaba.fastjson.JSONObject;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;
import com.rdxer.xxlibrary.utils.DeviceUuidFactory;

public class AccountProxy extends KBaseModelProxy<Account> {

    /**
     * 获取用户ID
     *
     * @return
     */
    public static String getAccountID() {
        // Throws NullPointerException if no proxy has been stored yet.
        return getAccountProxy().getModel().getUser_id();
    }

    public static String getAdminid() {
        // String.valueOf turns whatever getAdminid returns into text.
        return String.valueOf(getAccountProxy().getModel().getAdminid());
    }

    /**
     * Assigned only through setAccountProxy. login does not store its result here, so its caller
     * has to.
     */
    private static AccountProxy accountProxy = null;

    public static AccountProxy getAccountProxy() {
        return accountProxy;
    }

    public static void setAccountProxy(AccountProxy accountProxy) {
        AccountProxy.accountProxy = accountProxy;
    }

    /**
     * 登入
     */
    public static void login(final String phone, final String password, final OKListener<AccountProxy> okListener, FailedListener failedListener, ErrorListener errorListener) {
        JSONObject parames = new JSONObject();
        parames.put("phone", phone);
        parames.put("password", password);
        // The anonymous subclass returns AccountProxy.class from getTClass, the class this
        // ModelRequest is typed on.
        ModelRequest<AccountProxy> request = new ModelRequest<AccountProxy>(URLSet.login, parames, okListener, failedListener, errorListener) {
            @Override
            public Class<AccountProxy> getTClass() {
                return AccountProxy.class;
            }
        };
        // Queued asynchronously: this method returns at once, and the result later reaches one of
        // the three listeners.
        API.getApi().addToRequestQueue(request);
    }

    public void setStar(String star, final OKListener<Object> okListener, FailedListener failedListener, ErrorListener errorListener) {
        JSONObject parames = new JSONObject();
        // Sends cat "9" with the star value and the user id to upuserinfo.
        parames.put("cat", "9");
        parames.put("star", star);
        parames.put("user_id", this.getModel().getUser_id());
        // The wrapper passes res and response on to the caller unchanged.
        Request<Object> request = new Request<Object>(URLSet.upuserinfo, parames, new OKListener<Object>() {
            @Override
            public void onOK(Object res, JSONObject response) {
                okListener.onOK(res, response);
            }
        }, failedListener, errorListener) {
            @Override
            protected Object getTargetData(JSONObject response) throws Exception {
                // Returns the whole response, so res and response in onOK are the same JSON
                // object.
                return response;
            }
        };
        API.getApi().addToRequestQueue(request);
    }

    public void validation(OKListener<Object> okListener, FailedListener failedListener, ErrorListener errorListener) {
        JSONObject parames = new JSONObject();
        // Same endpoint and cat "9" as setStar, but without a star field.
        parames.put("cat", "9");
        parames.put("user_id", this.getModel().getUser_id());
        Request<Object> request = new Request<Object>(URLSet.upuserinfo, parames, new OKListener<Object>() {
            @Override
            public void onOK(Object res, JSONObject response) {
                okListener.onOK(res, response);
            }
        }, failedListener, errorListener) {
            @Override
            protected Object getTargetData(JSONObject response) throws Exception {
                return response;
            }
        };
        API.getApi().addToRequestQueue(request);
    }

    /**
     * 上传设备信息
     */
    public void uploadDeviceInfo(Context context, OKListener okListener, FailedListener failedListener, ErrorListener errorListener) {
        JSONObject parames = new JSONObject();
        // The system version and device model come from android.os.Build, and the app name from
        // the application's label resource.
        parames.put("user_id", this.getModel().getUser_id());
        parames.put("system_name", "Android");
        parames.put("system_version", Build.VERSION.RELEASE);
        parames.put("app_name", context.getString(context.getApplicationInfo().labelRes));
        // The app id, version name, version code and channel are literals here, so they do not
        // follow the installed package's own values.
        parames.put("app_id", "cn.com.ixvemex.kids");
        parames.put("app_versionname", "2.3.1");
        parames.put("app_versioncode", "180");
        parames.put("app_channel", "__web");
        // The device identifier comes from DeviceUuidFactory.uuid, the same call used by the
        // binding methods below.
        parames.put("device_identifier", DeviceUuidFactory.uuid(context));
        parames.put("device_type", Build.MODEL);
        // A raw OKListener, so res is received as a plain Object.
        Request<Object> request = new Request<Object>(URLSet.system_device_info, parames, new OKListener() {
            @Override
            public void onOK(Object res, JSONObject response) {
                okListener.onOK(res, response);
            }
        }, failedListener, errorListener) {
            @Override
            protected Object getTargetData(JSONObject response) throws Exception {
                return response;
            }
        };
        API.getApi().addToRequestQueue(request);
    }

    /**
     * 获取用户已经绑定的设备信息
     */
    public void get_binding_device(Context context, OKListener okListener, FailedListener failedListener, ErrorListener errorListener) {
        JSONObject parames = new JSONObject();
        parames.put("user_id", this.getModel().getUser_id());
        // Sends the user id together with this device's identifier.
        parames.put("device_identifier", DeviceUuidFactory.uuid(context));
        Request<Object> request = new Request<Object>(URLSet.get_binding_device, parames, new OKListener() {
            @Override
            public void onOK(Object res, JSONObject response) {
                okListener.onOK(res, response);
            }
        }, failedListener, errorListener) {
            @Override
            protected Object getTargetData(JSONObject response) throws Exception {
                return response;
            }
        };
        API.getApi().addToRequestQueue(request);
    }

    /**
     * 获取绑定设备要使用的短信验证码
     */
    public void binding_smscode(Context context, OKListener okListener, FailedListener failedListener, ErrorListener errorListener) {
        JSONObject parames = new JSONObject();
        // Only user_id is sent; the context argument is not used in this body.
        parames.put("user_id", this.getModel().getUser_id());
        Request<Object> request = new Request<Object>(URLSet.binding_smscode, parames, new OKListener() {
            @Override
            public void onOK(Object res, JSONObject response) {
                okListener.onOK(res, response);
            }
        }, failedListener, errorListener) {
            @Override
            protected Object getTargetData(JSONObject response) throws Exception {
                return response;
            }
        };
        API.getApi().addToRequestQueue(request);
    }


    /**
     * 绑定新设备
     */
    public void binding_new_device(Context context, String smscode, OKListener okListener, FailedListener failedListener, ErrorListener errorListener) {
        JSONObject parames = new JSONObject();
        parames.put("user_id", this.getModel().getUser_id());
        // system_type is the literal "2", the same as in binding_device. The two methods send
        // identical fields and differ only in their URL.
        parames.put("system_type", "2");
        parames.put("smscode", smscode);
        parames.put("device_identifier", DeviceUuidFactory.uuid(context));
        Request<Object> request = new Request<Object>(URLSet.binding_new_device, parames, new OKListener() {
            @Override
            public void onOK(Object res, JSONObject response) {
                okListener.onOK(res, response);
            }
        }, failedListener, errorListener) {
            @Override
            protected Object getTargetData(JSONObject response) throws Exception {
                return response;
            }
        };
        API.getApi().addToRequestQueue(request);
    }

    /**
     * 验证或申请绑定设备
     */
    public void binding_device(Context context, String smscode, OKListener okListener, FailedListener failedListener, ErrorListener errorListener) {
        JSONObject parames = new JSONObject();
        parames.put("user_id", this.getModel().getUser_id());
        parames.put("system_type", "2");
        parames.put("smscode", smscode);
        parames.put("device_identifier", DeviceUuidFactory.uuid(context));
        // Posts to URLSet.binding_device; the result is again the whole response, passed through
        // unchanged.
        Request<Object> request = new Request<Object>(URLSet.binding_device, parames, new OKListener() {
            @Override
            public void onOK(Object res, JSONObject response) {
                okListener.onOK(res, response);
            }
        }, failedListener, errorListener) {
            @Override
            protected Object getTargetData(JSONObject response) throws Exception {
                return response;
            }
        };
        API.getApi().addToRequestQueue(request);
    }
}
