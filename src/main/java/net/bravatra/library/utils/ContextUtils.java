package net.bravatra.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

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

    /**
     * 版本名称
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 是否有SD卡
     */
    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * dp转px，四舍五入
     */
    public static int convertDpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 屏幕尺寸
     */
    public static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 收起view的软键盘
     */
    public static void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 下载文件到目录path下，文件名取自url。
     */
    public static void downloadFile(String url, String path, final DownloadFileListener listener) {
        final String cache = new File(path, url.substring(url.lastIndexOf("/") + 1)).getPath();
        new HttpUtils().download(url, cache, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                listener.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                listener.onSuccess(responseInfo, cache);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                listener.onFailure(error, msg, cache);
            }
        });
    }

    public interface DownloadFileListener {
        void onStart();

        void onLoading(long total, long current, boolean isUploading);

        void onSuccess(ResponseInfo<File> responseInfo, String cache);

        void onFailure(HttpException exception, String msg, String cache);
    }
}
