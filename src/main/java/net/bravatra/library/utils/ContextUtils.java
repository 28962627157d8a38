package net.bravatra.library.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class ContextUtils {

    /**
     * 设备号；读不到IMEI时用ANDROID_ID。
     */
    public static String getIMEI(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            Log.i("no IMEI: " + e.getMessage());
        }
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    /** dp换算为像素 */
    public static int convertDpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** 屏幕尺寸 */
    public static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
