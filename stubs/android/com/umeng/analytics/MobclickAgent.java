/*
 * Stand-in for Umeng's analytics SDK (a statistics service, not rebuilt): it counts the pages the app
 * reports as shown; nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static int resumed;

    public static synchronized void onResume(Context context) {
        resumed++;
    }

    public static synchronized void onPause(Context context) {
        resumed--;
    }
}
