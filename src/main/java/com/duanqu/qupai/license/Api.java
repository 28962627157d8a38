/*
 * Holds two license authorization service addresses: one for the public network, one for an
 * internal network.
 */
package com.duanqu.qupai.license;

public class Api {
    /**
     * 外网API授权服务地址
     */
    public static final String LICENSE_API_ONLINE = "https://l-auth.license.example/auth";
    /**
     * 内网API授权服务地址
     */
    public static final String LICENSE_API_INNER = "http://l.api.inner.license.example/api/auth";
}
