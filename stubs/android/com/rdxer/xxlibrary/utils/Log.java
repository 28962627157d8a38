/*
 * Stand-in for the rdxer xxlibrary (not served by any registry): its log helper, written to
 * Android's log.
 */
package com.rdxer.xxlibrary.utils;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
