/*
 * Checks whether a helper package is installed at a minimum version code, shows install or upgrade
 * confirmation dialogs, copies an APK from the app's assets into the external cache on a worker
 * thread and hands it to the system package installer, and can restart the app through an alarm.
 * The two prompt methods only set texts and delegate to showDialog, which owns the button and
 * cancel wiring. User details are kept in one static field, loaded lazily from a JSON string in
 * shared preferences and written back on each non-null set, so userInfoClass must be assigned
 * before the first load.
 */
package cn.com.ixvemex.kids.tools;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.BaseApplication;
import cn.com.ixvemex.kids.ui.MyMessage;

import com.alibaba.fastjson.JSON;
import com.rdxer.xxlibrary.OtherUtils.SPUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Tools {

    /**
     * Result of hasApplication: absent, present at or above the required version code, or present
     * but older.
     */
    public enum State {
        noInstall,
        install,
        install_versionNeedUpdate
    }
    /**
     * Lets a caller adjust the dialog's views before it is shown (initDialog) and then learn the
     * outcome as Cancel or Confirm (callBack).
     */
    public interface ChooserCallback {
        void initDialog(Dialog dialog);
        int Cancel = 0;
        int Confirm = 1;
        /**
         *
         * @param result Cancel or Confirm
         */
        void callBack(int result);
    }

    /**
     * Outcome of installLechengAPK, always delivered on the UI thread: asset missing, copy failed,
     * or installer launched.
     */
    public interface InstallLechengAPKCallBack {
        enum State{
            NoAPKFile,
            FileError,
            Complete,
        }
        void callBack(State state);
    }
    /**
     * Profile accessors that getUserInfo and setUserInfo pass through fastjson, so a concrete
     * class with these bean properties has to be assigned to userInfoClass.
     */
    public interface UserInfo{

        String getSonrelation();

        String getClass_id();

        String getSchool_name();

        String getPhoto();

        String getUser_name();

        Object getSex();

        String getSon_name();

        int getAdminid();

        String getSon_id();

        String getPhone();

        String getCreate_time();

        String getLocation();

        String getConstellation();

        String getOccupation();

        String getUser_id();

        String getGroupid();

        String getBirthday();

        String getSchool_id();

        int getAppy_class();

        String getBirthyear();

        String getSonid();

        String getGender();

        String getBirthmonth();

        String getClass_name();

        void setSonrelation(String value);

        void setClass_id(String value);

        void setSchool_name(String value);

        void setPhoto(String value);

        void setUser_name(String value);

        void setSex(Object value);

        void setSon_name(String value);

        void setAdminid(int value);

        void setSon_id(String value);

        void setPhone(String value);

        void setCreate_time(String value);

        void setLocation(String value);

        void setConstellation(String value);

        void setOccupation(String value);

        void setUser_id(String value);

        void setGroupid(String value);

        void setBirthday(String value);

        void setSchool_id(String value);

        void setAppy_class(int value);

        void setBirthyear(String value);

        void setSonid(String value);

        void setGender(String value);

        void setBirthmonth(String value);

        void setClass_name(String value);


    }


    /**
     * Resource aliases shared by every dialog here; the layout must contain views with the hint,
     * cancel and confirm ids or the casts and listener setup fail.
     */
    public static final int layout_4 = R.layout.dialog;

    public static final int style_2 = R.style.dialog;
    public static final int hint = R.id.hint;
    public static final int cancel = R.id.cancel;
    public static final int confirm = R.id.confirm;
    public static final int sLechengCurrentyVersion = 15;
    public static final String sLechengPackName = "cn.com.galvaria.kidslechengsupport";
    public static Class mainClass = null;
    public static Class starActivity = mainClass;
    public static Class myMessageClass = MyMessage.class;
    /**
     * Concrete class fastjson instantiates in getUserInfo; left null until a caller assigns it.
     */
    public static Class userInfoClass;

    /**
     * Scans every installed package and returns at the first name match, ignoring case; for
     * example, a versionCode of 14 against a required 15 gives install_versionNeedUpdate, while 15
     * or higher gives install.
     */
    public static State hasApplication(Context context,String packName,int currentyVersion) {

        List<PackageInfo> listPackageInfo = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < listPackageInfo.size(); i++) {
            if( listPackageInfo.get(i).packageName.equalsIgnoreCase(packName) ) {
                if(listPackageInfo.get(i).versionCode >= currentyVersion)
                    return State.install;
                else
                    return State.install_versionNeedUpdate;
            }
        }
        return State.noInstall;
    }

    /**
     * Sets the install prompt texts, then hands the dialog to the caller's initDialog so it can
     * override them; the result is forwarded unchanged.
     */
    public static void showInstallDialog(final Context context, final ChooserCallback callback) {
        showDialog(context, style_2, layout_4, new ChooserCallback() {
            @Override
            public void initDialog(Dialog dialog) {
                ((TextView)dialog.findViewById(hint)).setText("您的手机需要安装视频播放插件才能播放，安装文件不需要下载，是否安装？");
                ((TextView)dialog.findViewById(cancel)).setText("取消");
                ((TextView)dialog.findViewById(confirm)).setText("安装");
                callback.initDialog(dialog);
            }

            @Override
            public void callBack(int result) {
                callback.callBack(result);
            }
        });
    }


    /**
     * Same as showInstallDialog but with the upgrade prompt and confirm label.
     */
    public static void showUpdateDialog(final Context context, final ChooserCallback callback) {
        showDialog(context, style_2, layout_4, new ChooserCallback() {
            @Override
            public void initDialog(Dialog dialog) {
                ((TextView)dialog.findViewById(hint)).setText("您的手机已安装视频播放插件，但是需要升级，安装文件不需要下载，是否安装？");
                ((TextView)dialog.findViewById(cancel)).setText("取消");
                ((TextView)dialog.findViewById(confirm)).setText("升级");
                callback.initDialog(dialog);
            }

            @Override
            public void callBack(int result) {
                callback.callBack(result);
            }
        });
    }



    /**
     * initDialog runs after setContentView, so the views can be found, and before the listeners
     * are attached and the dialog is shown.
     */
    public static void showDialog(Context context, int style, int layout, final ChooserCallback callback) {
        final Dialog dialog = new Dialog(context, style);
        dialog.setContentView(layout);
        callback.initDialog(dialog);
        dialog.findViewById(cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing does not fire the cancel listener, so each button click
                        // reports exactly one result.
                        dialog.dismiss();
                        callback.callBack(ChooserCallback.Cancel);
                    }
                });
        dialog.findViewById(confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.callBack(ChooserCallback.Confirm);
            }
        });
        // Covers back-press or outside-touch cancellation, which bypasses both buttons and would
        // otherwise report nothing.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                callback.callBack(ChooserCallback.Cancel);
            }
        });
        dialog.show();
    }


    /**
     * Runs on a new thread because asset reading and file writing block; every callback is posted
     * back with runOnUiThread. Complete means the installer screen was started, not that
     * installation finished.
     */
    public static void installLechengAPK(final Activity activity, final String assetsFileName, final InstallLechengAPKCallBack callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetManager assets = activity.getAssets();
                // Separates an asset that cannot be opened (NoAPKFile) from a later IO failure
                // (FileError) inside the shared catch.
                boolean FileExists = false;
                try {
                    InputStream inputStream = assets.open(assetsFileName);
                    FileExists = true;
                    File dir = activity.getExternalCacheDir();
                    // The copy is named after the asset plus ".apk", e.g. "plugin" becomes
                    // "plugin.apk" in the external cache directory.
                    File file = new File(dir, assetsFileName + ".apk");
                    // A leftover copy from an earlier run is removed so the new bytes are not
                    // mixed with stale ones.
                    if(file.exists()){
                        file.delete();
                    }
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        // The stream is closed here because writeStreamToFile, which otherwise
                        // closes it, is never reached on this path.
                        inputStream.close();
                        throw e;
                    }
                    if(writeStreamToFile(inputStream, file)){
                        installApk(activity, file);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.callBack(InstallLechengAPKCallBack.State.Complete);
                            }
                        });
                    }else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.callBack(InstallLechengAPKCallBack.State.FileError);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if(!FileExists){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.callBack(InstallLechengAPKCallBack.State.NoAPKFile);
                            }
                        });
                    }else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.callBack(InstallLechengAPKCallBack.State.FileError);
                            }
                        });
                    }
                }
            }
        }).start();

    }


    /**
     * Copies in 1024-byte chunks and returns true only if writing, flushing and closing the output
     * all succeed; the input stream is closed in every path, including when the output file cannot
     * be opened.
     */
    private static boolean writeStreamToFile(InputStream inputStream, File file) {
        boolean b = false;

        OutputStream os = null;
        try {
            try {
                os = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // The outer finally still runs after this return, so the input is closed here too.
                return b;
            }
            try {
                try {
                    byte[] bytes = new byte[1024];
                    int length;
                    while ((length = inputStream.read(bytes)) != -1) {
                        os.write(bytes, 0, length);
                    }
                    os.flush();
                } finally {
                    os.close();
                }
                b = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // a failed close of the source counts as a failed copy
                b = false;
            }
        }
        return  b;
    }

    private static void installApk(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the launched installer runs as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果 SDK 版本 >= 24，即：Build.VERSION.SDK_INT >= 24
            data = FileProvider.getUriForFile(activity, "cn.com.ixvemex.kids.apkfileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(file);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * Schedules the app's launch intent to fire time milliseconds from now and then ends the
     * process; for example, time 500 relaunches about half a second after exit.
     */
    public static void restartAPP(Activity activity,int time) {
        Intent i = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        // FLAG_ONE_SHOT makes the pending intent usable only once, so the alarm relaunches a
        // single time.
        PendingIntent restartIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, i, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + time, restartIntent);
        System.exit(0);
    }

    /**
     * Shared-preferences key under which the user is stored as a JSON string.
     */
    private static final String KEY_userinfo = "userinfo";
    private static UserInfo userInfo;

    /**
     * Returns the cached object if present; otherwise parses the stored JSON into userInfoClass
     * and caches it. When nothing is stored it returns null without caching, so a later call reads
     * preferences again.
     */
    public static UserInfo getUserInfo() {
        if(userInfo == null){
            String s = (String) SPUtils.get(BaseApplication.getAppContext(), KEY_userinfo, null);
            if(s == null)
                return null;
            userInfo = (UserInfo) JSON.parseObject(s,Tools.userInfoClass);
        }
        return userInfo;
    }

    /**
     * Passing null clears only the in-memory copy; the stored JSON remains, so the next
     * getUserInfo reloads it.
     */
    public static void setUserInfo(UserInfo info) {
        userInfo = info;
        if(info != null)
            SPUtils.put(BaseApplication.getAppContext(),KEY_userinfo,JSON.toJSONString(info));
    }


}
