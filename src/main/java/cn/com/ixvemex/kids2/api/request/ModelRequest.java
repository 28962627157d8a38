/*
 * Sends a request whose body is form-urlencoded fields rather than JSON, and leaves the judging of
 * responses to NetTools. getParams flattens the request body JSONObject into string pairs. getBody
 * calls getParams only to see whether there is anything to send, then encodes the original body
 * through NetTools as UTF-8. NetTools.check decides whether a parsed response is accepted, and
 * NetTools also reads the error code and message out of a rejected response.
 */
package cn.com.ixvemex.kids2.api.request;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.rdxer.xxlibrary.HTTPUtils.URLInfo;
import com.rdxer.xxlibrary.HTTPUtils.error.ProcessingError;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;

import java.util.HashMap;
import java.util.Map;

public class ModelRequest<T> extends com.rdxer.xxlibrary.HTTPUtils.ModelRequest<T> {

    public ModelRequest(URLInfo urlInfo, JSONObject requestBody, OKListener<T> okListener, FailedListener failedListener, ErrorListener errorListener) {
        super(urlInfo, requestBody, okListener, failedListener, errorListener);
    }

    @Override
    public boolean isJSONRequest() {
        // Returns false to match the form-urlencoded content type declared below.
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
            // A null or empty body makes getParams return null, so getBody returns null and the
            // request goes out with no body.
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
        // Returns null rather than an empty map when there is nothing to send.
        if (getRequestBody() != null && getRequestBody().size() > 0) {
            for (Map.Entry<String, Object> entry : getRequestBody().entrySet()) {
                // Each value is turned into text with toString, so a null value would throw here;
                // for example {"cat": 9} becomes cat → "9".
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
