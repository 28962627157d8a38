/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): WeChat's handler (friends, or the
 * moments circle).
 */
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    final String appId;
    final String appSecret;
    boolean compressToast = true;
    boolean toCircle;

    public UMWXHandler(Activity activity, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void showCompressToast(boolean show) {
        compressToast = show;
    }

    public void setToCircle(boolean circle) {
        toCircle = circle;
    }
}
