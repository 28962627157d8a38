package net.bravatra.library.utils;

import cn.com.ixvemex.kids.BuildConfig;

/**
 * 日志工具：LOG为false时不输出。
 */
public class Log {
    private static final String TAG = "kids";
    public static boolean LOG = true;
    public static boolean isDebug = BuildConfig.DEBUG;

    public static void i(String msg) {
        if (LOG) {
            android.util.Log.i(TAG, "" + msg);
        }
    }

    public static void i(String format, Object... args) {
        if (LOG) {
            android.util.Log.i(TAG, String.format(format, args));
        }
    }

    public static void d(String msg) {
        if (LOG) {
            android.util.Log.d(TAG, "" + msg);
        }
    }

    public static void e(String msg) {
        if (LOG) {
            android.util.Log.e(TAG, "" + msg);
        }
    }

    public static void println(String format, Object... args) {
        if (LOG) {
            android.util.Log.v(TAG, args.length == 0 ? format : String.format(format, args));
        }
    }
}
