/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): Yixin's handler (friends, or the
 * circle).
 */
package com.umeng.socialize.yixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMYXHandler extends UMSsoHandler {
    final String appId;
    boolean loadingDialog = true;
    boolean toCircle;

    public UMYXHandler(Activity activity, String appId) {
        this.appId = appId;
    }

    public void enableLoadingDialog(boolean enable) {
        loadingDialog = enable;
    }

    public void setToCircle(boolean circle) {
        toCircle = circle;
    }
}
