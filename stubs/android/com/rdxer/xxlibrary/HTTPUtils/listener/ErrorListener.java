/*
 * Stand-in for the rdxer xxlibrary HTTP layer (not served by any registry).
 */
package com.rdxer.xxlibrary.HTTPUtils.listener;

import com.android.volley.Response;

/** The call did not get a usable answer (network, HTTP status or a body that is not JSON). */
public interface ErrorListener extends Response.ErrorListener {
}
