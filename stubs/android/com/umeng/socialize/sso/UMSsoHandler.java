/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): a platform'"'"'s sign-in handler. No
 * sign-in is made; a handler added to the SDK is only kept.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class UMSsoHandler {
    static final List<UMSsoHandler> added = new ArrayList<UMSsoHandler>();

    public void addToSocialSDK() {
        synchronized (added) {
            added.add(this);
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
