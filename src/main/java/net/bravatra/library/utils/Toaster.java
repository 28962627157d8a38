package net.bravatra.library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.com.ixvemex.kids.common.BaseApplication;

/**
 * 提示工具：在主线程显示Toast，可从任意线程调用。
 */
public class Toaster {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void toaster(int resId) {
        toaster(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(resId));
    }

    public static void toaster(String msg) {
        toaster(BaseApplication.getAppContext(), msg);
    }

    public static void toaster(final Context context, final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
