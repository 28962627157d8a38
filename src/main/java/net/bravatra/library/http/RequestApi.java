package net.bravatra.library.http;

import android.content.Context;

import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedHashMap;

import net.bravatra.library.entity.CheckVersionInfo;
import net.bravatra.library.entity.HomeDataInfo;
import net.bravatra.library.entity.UserInfo;
import net.bravatra.library.utils.ContextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面的请求：版本检查、个人信息、首页数据（含班级视频）、推送标识。结果按信封
 * {"status":{"succeed","error_desc","error_code"},"data"} 解析后交给AbstractHttpResponseHandler。
 */
public class RequestApi {

    public static final String METHOD_GET_HOME_DATA = "service/homedata.php";

    /** data解析成结果对象。 */
    private interface Parser<T> {
        T parse(String data);
    }

    public static void checkVersion(final Context context, AbstractHttpResponseHandler<CheckVersionInfo> handler) {
        post(context, MethodNames.METHOD_CHECK_UPDATE, new LinkedHashMap<String, Object>(), false, handler,
                new Parser<CheckVersionInfo>() {
                    @Override
                    public CheckVersionInfo parse(String data) {
                        CheckVersionInfo info = JSON.parseObject(data, CheckVersionInfo.class);
                        if (info == null) {
                            info = new CheckVersionInfo();
                        }
                        info.setHasNewVersion(info.getVer() != null && !info.getVer().equals(ContextUtils.getVersionName(context)));
                        return info;
                    }
                });
    }

    public static void getUserInfo(Context context, AbstractHttpResponseHandler<UserInfo> handler) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("check_uid", OperateSharePreferences.getInstance().getUserId());
        post(context, MethodNames.METHOD_GET_USER_INFO, params, false, handler, new Parser<UserInfo>() {
            @Override
            public UserInfo parse(String data) {
                return JSON.parseObject(data, UserInfo.class);
            }
        });
    }

    public static void getHomeData(Context context, AbstractHttpResponseHandler<HomeDataInfo> handler, boolean showDialog) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("group_id", OperateSharePreferences.getInstance().getUserClassId());
        post(context, METHOD_GET_HOME_DATA, params, showDialog, handler, new Parser<HomeDataInfo>() {
            @Override
            public HomeDataInfo parse(String data) {
                return JSON.parseObject(data, HomeDataInfo.class);
            }
        });
    }

    public static void updateDeviceToken(Context context, AbstractHttpResponseHandler<Boolean> handler, String deviceToken) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("DeviceToken", deviceToken);
        params.put("type", "2");
        post(context, MethodNames.METHOD_SEND_PHONE_TOKEN, params, false, handler, new Parser<Boolean>() {
            @Override
            public Boolean parse(String data) {
                return Boolean.TRUE;
            }
        });
    }

    private static <T> void post(Context context, String method, LinkedHashMap<String, Object> params, boolean showDialog,
                                 final AbstractHttpResponseHandler<T> handler, final Parser<T> parser) {
        RequestUtils.httpRequest(context, "POST", method, new StringRequestListener(context) {
            @Override
            public void onResponse(String object) {
                JSONObject status;
                String data;
                try {
                    JSONObject json = new JSONObject(object);
                    status = json.getJSONObject("status");
                    data = json.optString("data");
                } catch (JSONException e) {
                    handler.onFailure(new HttpException(JSON_ERROR, ERROR_JSON_PARSE, e), JSON_ERROR, ERROR_JSON_PARSE);
                    return;
                }
                if (status.optInt("succeed", 0) == 1) {
                    handler.onSuccess(new HttpResponse<T>(parser.parse(data)));
                } else {
                    handler.onFailure(null, status.optInt("error_code", 0), status.optString("error_desc", ""));
                }
            }

            @Override
            public void onError(int errorId, String msg) {
                handler.onFailure(new HttpException(errorId, msg, null), errorId, msg);
            }
        }, showDialog, params);
    }
}
