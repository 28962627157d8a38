package cn.com.ixvemex.kids2.api.request;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.rdxer.xxlibrary.HTTPUtils.URLInfo;
import com.rdxer.xxlibrary.HTTPUtils.error.ProcessingError;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form-encoded variant of the library list request, kept in step with ModelRequest and Request.
 */
public class ModelListRequest<T> extends com.rdxer.xxlibrary.HTTPUtils.ModelListRequest<T> {

    public ModelListRequest(URLInfo urlInfo, JSONObject requestBody, OKListener<List<T>> okListener, FailedListener failedListener, ErrorListener errorListener) {
        super(urlInfo, requestBody, okListener, failedListener, errorListener);
    }

    @Override
    public boolean isJSONRequest() {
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
        if (getRequestBody() != null && getRequestBody().size() > 0) {
            for (Map.Entry<String, Object> entry : getRequestBody().entrySet()) {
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
