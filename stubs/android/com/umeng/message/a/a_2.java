/*
 * Stand-in for the Umeng push SDK (a push service, not rebuilt): one received push message, read from
 * its JSON; s is the app's own payload (the "custom" text).
 */
package com.umeng.message.a;

import org.json.JSONObject;

public class a_2 {
    public final JSONObject raw;
    public final String s;

    public a_2(JSONObject json) {
        raw = json;
        s = json.optString("custom", null);
    }
}
