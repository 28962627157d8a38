/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): Laiwang's handler.
 */
package com.umeng.socialize.laiwang.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMLWHandler extends UMSsoHandler {
    final String appId;
    final String appSecret;
    String messageFrom;

    public UMLWHandler(Activity activity, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setMessageFrom(String from) {
        messageFrom = from;
    }
}
