/*
 * Stand-in for the rdxer xxlibrary HTTP layer (not served by any registry): a Volley request that
 * posts a JSON body, checks the JSON answer and hands on its target.
 */
package com.rdxer.xxlibrary.HTTPUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.rdxer.xxlibrary.HTTPUtils.error.ProcessingError;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;

public class XXRequest<T> extends Request<T> {
    private final JSONObject requestBody;
    private final OKListener<T> okListener;
    private final FailedListener failedListener;
    private final ErrorListener errorListener;
    private volatile JSONObject response;

    public XXRequest(URLInfo urlInfo, JSONObject requestBody, OKListener<T> okListener, FailedListener failedListener, ErrorListener errorListener) {
        super(Method.POST, urlInfo.getFullURL(), null);
        this.requestBody = requestBody;
        this.okListener = okListener;
        this.failedListener = failedListener;
        this.errorListener = errorListener;
    }

    public JSONObject getRequestBody() {
        return requestBody;
    }

    /** Whether the body goes out as JSON; the app's requests send forms and say false. */
    public boolean isJSONRequest() {
        return true;
    }

    /** Whether the answer counts as a success; the app decides. */
    protected boolean pre_process(JSONObject response) throws Exception {
        return true;
    }

    protected Object getTargetData(JSONObject response) throws Exception {
        return response.get("data");
    }

    @SuppressWarnings("unchecked")
    protected T parseResponseToTarget(JSONObject response) throws Exception {
        return (T) getTargetData(response);
    }

    protected Integer parseProcessingError_errorCode(ProcessingError error) throws Exception {
        return null;
    }

    protected String parseProcessingError_errorMesage(ProcessingError error) throws Exception {
        return null;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        JSONObject json;
        try {
            String text = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
            json = JSON.parseObject(text);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
        if (json == null) {
            return Response.error(new ParseError(networkResponse));
        }
        try {
            if (pre_process(json)) {
                response = json;
                return Response.success(parseResponseToTarget(json), HttpHeaderParser.parseCacheHeaders(networkResponse));
            }
            ProcessingError probe = new ProcessingError(null, json);
            ProcessingError error = new ProcessingError(parseProcessingError_errorMesage(probe), json);
            Integer code = parseProcessingError_errorCode(probe);
            error.setErrcode(code == null ? 0 : code);
            return Response.error(error);
        } catch (Exception e) {
            return Response.error(new ProcessingError(e.getMessage(), json));
        }
    }

    @Override
    protected void deliverResponse(T t) {
        if (okListener != null) {
            okListener.onOK(t, response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error instanceof ProcessingError) {
            if (failedListener != null) {
                failedListener.onFailed((ProcessingError) error);
            }
        } else if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
