package cn.com.ixvemex.kids2.api;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import cn.com.ixvemex.kids.common.BaseApplication;

import net.bravatra.library.http.MethodNames;

/**
 * 新版接口的请求队列与基础地址（与旧接口同一服务器）。
 */
public class API {
    private static API api;
    private RequestQueue requestQueue;

    public static synchronized API getApi() {
        if (api == null) {
            api = new API();
        }
        return api;
    }

    /** Same instance as getApi(). */
    public static API getAPI() {
        return getApi();
    }

    public String getBaseURL() {
        return MethodNames.HOST_ADDRESS;
    }

    public synchronized <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(BaseApplication.getAppContext());
        }
        requestQueue.add(request);
    }
}
