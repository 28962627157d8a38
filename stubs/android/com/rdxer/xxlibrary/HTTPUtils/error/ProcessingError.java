/*
 * Stand-in for the rdxer xxlibrary HTTP layer (not served by any registry).
 */
package com.rdxer.xxlibrary.HTTPUtils.error;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

/**
 * A JSON answer that the request's check refused; carries the answer and the server's error code.
 */
public class ProcessingError extends VolleyError {
    private final JSONObject response;
    private int errcode;

    public ProcessingError(String message, JSONObject response) {
        super(message);
        this.response = response;
    }

    public JSONObject getResponse() {
        return response;
    }

    public int getErrcode() {
        return errcode;
    }

    /** The server's error code, as shown after the message: "(1101)"; empty without one. */
    public String getDetailsMessage() {
        return errcode == 0 ? "" : "(" + errcode + ")";
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
}
