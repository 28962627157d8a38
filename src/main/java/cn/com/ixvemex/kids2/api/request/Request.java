/*
 * Form-urlencoded counterpart of ModelRequest, built on XXRequest instead of the library's
 * ModelRequest, with the same body handling and the same response checks. getParams converts the
 * request body JSONObject into string pairs. getBody uses that map only as a non-empty test, then
 * has NetTools encode the body as UTF-8. NetTools.check accepts or rejects each parsed response,
 * and the error code and message for a rejection come from NetTools reading the same response.
 */
package cn.com.ixvemex.kids2.api.request;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.rdxer.xxlibrary.HTTPUtils.URLInfo;
import com.rdxer.xxlibrary.HTTPUtils.XXRequest;
import com.rdxer.xxlibrary.HTTPUtils.error.ProcessingError;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;

import java.util.HashMap;
import java.util.Map;

public class Request<T> extends XXRequest<T> {

    public Request(URLInfo urlInfo, JSONObject requestBody, OKListener<T> okListener, FailedListener failedListener, ErrorListener errorListener) {
        super(urlInfo, requestBody, okListener, failedListener, errorListener);
    }

    @Override
    public boolean isJSONRequest() {
        // Not a JSON request, which agrees with the form content type returned below.
        return false;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    @Override
    public byte[] getBody() {
        byte[] bs = null;
        try {
            // When getParams reports an empty or missing body, the returned bytes stay null and no
            // body is sent.
            if (getParams() != null) {
                bs = NetTools.encodeParameters(getRequestBody(), "utf-8");
            }
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        return bs;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> para = new HashMap<String, String>();
        // An empty body yields null, not an empty map, which getBody relies on.
        if (getRequestBody() != null && getRequestBody().size() > 0) {
            for (Map.Entry<String, Object> entry : getRequestBody().entrySet()) {
                // Values are stringified with toString, so a null value throws
                // NullPointerException; a value of 9 is sent as "9".
                para.put(entry.getKey(), entry.getValue().toString());
            }
        } else {
            para = null;
        }
        return para;
    }

    @Override
    protected boolean pre_process(JSONObject response) throws Exception {
        return NetTools.check(response);
    }

    @Override
    protected Integer parseProcessingError_errorCode(ProcessingError error) throws Exception {
        return NetTools.getErrorCode(error.getResponse());
    }

    @Override
    protected String parseProcessingError_errorMesage(ProcessingError error) throws Exception {
        return NetTools.getErrorMessage(error.getResponse());
    }
}
