package cn.com.ixvemex.kids2.api.request;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 新版接口与旧接口同一应答格式：{"status":{"succeed":1|0,"error_desc":..,"error_code":..},"data":..}
 */
public class NetTools {

    /**
     * 表单编码，如 a=1&b=%E4%BD%A0；body为空时返回null
     */
    public static byte[] encodeParameters(JSONObject params, String paramsEncoding) {
        if (params == null || params.size() == 0) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), paramsEncoding)).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), paramsEncoding));
            }
            return encoded.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, e);
        }
    }

    /**
     * 只有status.succeed为1才算成功
     */
    public static boolean check(JSONObject response) {
        JSONObject status = response.getJSONObject("status");
        return status != null && status.getIntValue("succeed") == 1;
    }

    public static Integer getErrorCode(JSONObject response) {
        JSONObject status = response.getJSONObject("status");
        return status == null ? null : status.getInteger("error_code");
    }

    public static String getErrorMessage(JSONObject response) {
        JSONObject status = response.getJSONObject("status");
        return status == null ? "" : status.getString("error_desc");
    }
}
