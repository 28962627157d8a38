package net.bravatra.library.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示与调试输出：show/showToast弹出提示，log写日志。
 */
public class DebugLog {

    public static void log(String msg) {
        LogUtil.d(msg);
    }

    public static void show(String msg) {
        Toaster.toaster(msg);
    }

    public static void show(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
