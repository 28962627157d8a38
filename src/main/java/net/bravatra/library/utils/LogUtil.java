package net.bravatra.library.utils;

/**
 * 调试日志：Log.LOG为false时不输出。
 */
public class LogUtil {
    private static final String TAG = "kids";

    public static void d(String msg) {
        if (Log.LOG) {
            android.util.Log.d(TAG, "" + msg);
        }
    }

    public static void debug(String msg, String tag) {
        if (Log.LOG) {
            android.util.Log.d(tag == null || tag.length() == 0 ? TAG : tag, "" + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (Log.LOG) {
            android.util.Log.e(tag, "" + msg);
        }
    }

    public static void log(String format, Object... args) {
        if (Log.LOG) {
            android.util.Log.v(TAG, args.length == 0 ? format : String.format(format, args));
        }
    }
}
