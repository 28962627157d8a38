/*
 * Stand-in for the WeChat SDK (a billing service, not rebuilt): WeChat's answer to a request,
 * errCode 0 when it was done.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
}
