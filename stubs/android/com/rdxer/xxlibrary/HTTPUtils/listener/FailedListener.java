/*
 * Stand-in for the rdxer xxlibrary HTTP layer (not served by any registry).
 */
package com.rdxer.xxlibrary.HTTPUtils.listener;

import com.rdxer.xxlibrary.HTTPUtils.error.ProcessingError;

/** The server answered, but refused the call. */
public interface FailedListener {
    void onFailed(ProcessingError error);
}
