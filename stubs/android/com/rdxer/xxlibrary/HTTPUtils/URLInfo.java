/*
 * Stand-in for the rdxer xxlibrary HTTP layer (not served by any registry): a small replacement on
 * Volley with only the members the app calls.
 */
package com.rdxer.xxlibrary.HTTPUtils;

/**
 * One server call: the server's base address and the call's path under it.
 */
public class URLInfo {
    private final String baseURL;
    private final String url;

    public URLInfo(String baseURL, String url) {
        this.baseURL = baseURL;
        this.url = url;
    }

    /** The path, relative to the base address. */
    public String getURL() {
        return url;
    }

    public String getFullURL() {
        return baseURL + url;
    }
}
