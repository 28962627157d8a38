/*
 * Settings screen offering navigation to feedback, agreement, about and class editing, plus
 * image-cache clearing, logout, an update check and an in-app APK download. Confirmation prompts
 * reuse the inherited mDialog field: each branch dismisses any showing instance, builds a new
 * non-cancelable dialog from the shared layout, and nulls the field when a button closes it. The
 * update check uses a separate netDialog as its loading indicator, and on a newer server version
 * starts a download whose DownLoadLisener drives one progress notification and then opens the
 * package installer. Logout clears push alias and tags, chat login, preferences and stored
 * credentials, then restarts at Login in a fresh task.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.NotificationCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.BaseApplication;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.tools.Tools;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.io.File;
import java.text.DecimalFormat;

import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.ContextUtils;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 */
public class Setting extends MyBaseActivity implements View.OnClickListener {

    /**
     * Cache-size label; set from computeSpace at startup and forced to "0Mb" after clearing,
     * without recomputing.
     */
    TextView txt_size;

    /**
     * Loading indicator kept apart from the inherited mDialog, so the update response can replace
     * mDialog with a result dialog while this one is dismissed independently.
     */
    private Dialog netDialog;
    private PendingIntent contentIntent;
    private NotificationManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_setting);
        TAG = "设置界面";
        initHead();
        initView();
    }

    private void initHead() {
        setTitle(R.string.title_setting);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }

    private void initView() {
        txt_size = (TextView) findViewById(R.id.size);

        long cache = computeSpace();
        // Integer division by 1048576 (bytes per MiB) truncates: 3,500,000 bytes shows "3Mb" and
        // anything below 1,048,576 shows "0Mb".
        txt_size.setText((cache / 1048576) + "Mb");
    }

    //计算缓存
    public long computeSpace() {
        // Sums only the direct entries of the image loader's disk-cache directory; it does not
        // descend into subdirectories, and returns 0 when the directory is absent or cannot be
        // listed.
        long size = 0;
        File dir = ImageLoader.getInstance().getDiskCache().getDirectory();
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    size += files[i].length();
                }
            }
        }
        return size;
    }

    @Override
    public void onClick(View v) {
        // Built before the id check and shared by the navigation branches; FLAG_ACTIVITY_CLEAR_TOP
        // reuses an existing instance of the target in the task rather than stacking another one.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int id = v.getId();
        if (id == R.id.feedback) {
            intent.setClass(this, FeedbackWeb.class);
            startActivity(intent);

        } else if (id == R.id.useragreement) {
            intent.setClass(this, UserAgreement.class);
            startActivity(intent);

        } else if (id == R.id.aboutus) {
            intent.setClass(this, AboutUs.class);
            startActivity(intent);

        } else if (id == R.id.clear_cache) {//清空缓存

            // Closes any dialog still showing from an earlier action before the field is
            // reassigned, so only one prompt is on screen.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
            mDialog = new Dialog(this, R.style.dialog);
            mDialog.setContentView(R.layout.dialog);

            TextView title = (TextView) mDialog.findViewById(R.id.hint);
            title.setText(R.string.hint_clear_cache);
            mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            });
            mDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clears both the disk and the memory caches of the image loader, then sets
                    // the label to "0Mb" directly instead of calling computeSpace again.
                    ImageLoader.getInstance().clearDiskCache();
                    ImageLoader.getInstance().clearMemoryCache(); // 清除内存缓存
                    txt_size.setText("0Mb");
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            });

            // Non-cancelable and not closed by outside taps, so only the cancel or confirm button
            // dismisses it and resets mDialog.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            mDialog.show();

        } else if (id == R.id.check_update) {
            checkUpdate();

        } else if (id == R.id.upclass) {    //	群编辑

            intent.setClass(this, UpdateClass.class);
            startActivity(intent);

        } else if (id == R.id.logout) {    //	退出登陆
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
            mDialog = new Dialog(this, R.style.dialog);
            mDialog.setContentView(R.layout.dialog);

            TextView t = (TextView) mDialog.findViewById(R.id.hint);
            t.setText(R.string.hint_logout);
            mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            });


            mDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    PushAgent mPushAgent = PushAgent.getInstance(Setting.this);
                    // Unbinds this user's push alias and resets push tags; both callbacks ignore
                    // their outcome, so logout goes on whether or not they succeed.
                    mPushAgent.removeAlias(Tools.getUserInfo().getUser_id(), "KHZ", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {

                        }
                    });
                    mPushAgent.getTagManager().reset(new TagManager.TCallBack() {
                        @Override
                        public void onMessage(boolean b, ITagManager.Result result) {

                        }
                    });

                    // Passing null means no success or failure callback; the local cleanup below
                    // runs immediately after this call.
                    EMChatManager.getInstance().logout(null);

                    //保存成空的

                    OperateSharePreferences.getInstance().clear();

                    // Nulls the credentials kept on the application object alongside the cleared
                    // preferences.
                    BaseApplication.getAppContext().setUserName(null);
                    BaseApplication.getAppContext().setPassword(null);

                    Intent intent = new Intent(Setting.this, Login.class);
                    // NEW_TASK together with CLEAR_TASK discards the whole back stack, so pressing
                    // back from Login cannot return to a logged-in screen; finish() then ends this
                    // activity as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });


            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            mDialog.show();

        }
    }


    private void HXlogout() {
        // Runs the chat logout on a background thread and clears preferences, credentials and
        // navigates to Login only in its success callback; a failure shows a toast and leaves the
        // session data in place.
        new Thread(new Runnable() {
            public void run() {
                EMChatManager.getInstance().logout(new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        //退出登录
                        //保存成空的

                        OperateSharePreferences.getInstance().clear();

                        BaseApplication.getAppContext().setUserName(null);
                        BaseApplication.getAppContext().setPassword(null);

                        Intent intent = new Intent(Setting.this, Login.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                    }

                    @Override
                    public void onError(int code, String message) {
                        Toaster.toaster(Setting.this, "退出失败");
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            }
        }).start();

    }


    /**
     * 功能：检查新版本
     */
    public void checkUpdate() {
        // Creates netDialog if needed so onPreExecute has something to show; both onError and
        // onResponse dismiss it, and onError shows no message.
        initDialog();
        RequestUtils.checkUpdate(this, new StringRequestListener(this) {
            @Override
            public void onPreExecute() {
                if (netDialog != null && !netDialog.isShowing()) {
                    netDialog.show();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String object) {
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                try {
                    JSONObject json = new JSONObject(object);
                    // Missing "succeed" defaults to 0, which routes to the error toast built from
                    // error_desc.
                    int code = json.optJSONObject("status").optInt("succeed", 0);
                    if (code == 1) {

                        // Dismisses any prompt still showing from earlier so the result dialog
                        // built below replaces it.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                        String ver = json.optJSONObject("data").optString("ver");
                        String updateContent = json.optJSONObject("data").optString("content");
                        final String url = json.optJSONObject("data").optString("downloadurl");
                        // A plain string comparison with the installed version name: equal means
                        // up to date and shows hint_check_update, while any difference, including
                        // an older server version, goes to the new-version dialog.
                        if (ver.equals(ContextUtils.getVersionName(Setting.this))) {
                            mDialog = new Dialog(Setting.this, R.style.dialog);
                            mDialog.setContentView(R.layout.dialog);

                            TextView title = (TextView) mDialog.findViewById(R.id.hint);
                            title.setText(R.string.hint_check_update);
                            mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                        mDialog = null;
                                    }
                                }
                            });
                            mDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                        mDialog = null;
                                    }

                                }
                            });

                            mDialog.setCanceledOnTouchOutside(false);
                            mDialog.setCancelable(false);
                            mDialog.show();

                        } else {
                            mDialog = new Dialog(Setting.this, R.style.dialog);
                            mDialog.setContentView(R.layout.dialog);

                            // This dialog also fills the layout's title view, showing the update's
                            // content text in the hint view.
                            TextView title = (TextView) mDialog.findViewById(R.id.title);
                            title.setText("检测到新版本");


                            TextView content = (TextView) mDialog.findViewById(R.id.hint);
                            content.setText(updateContent);

                            mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                        mDialog = null;
                                    }
                                }
                            });
                            mDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                        mDialog = null;
                                    }
                                    // Without external storage the download is not attempted and a
                                    // toast explains that the upgrade cannot proceed.
                                    if (ContextUtils.hasExternalStorage()) {
                                        String path = getExternalCacheDir().getPath();
                                        File file1 = new File(path);
                                        if (!file1.exists()) {
                                            file1.mkdirs();
                                        }
                                        // The local file name is the part of the URL after its
                                        // last slash; for a URL ending in /kids.apk the target is
                                        // <external cache>/kids.apk, and any earlier file of that
                                        // name is deleted first.
                                        String downloadFile = path + File.separator + url.substring(url.lastIndexOf("/") + 1);
                                        File file = new File(downloadFile);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        // Progress and completion are reported to a fresh
                                        // DownLoadLisener, which owns the notification for this
                                        // download.
                                        ContextUtils.downloadFile(url, path, new DownLoadLisener());//创建notification界面实现
                                    } else {
                                        Toaster.toaster("没有检测到sd卡，无法升级");
                                    }
                                }
                            });
                            mDialog.setCanceledOnTouchOutside(false);
                            mDialog.setCancelable(false);
                            mDialog.show();

                        }
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }, true);

    }


    /**
     * 描述：初始化加载Diolog
     */
    public void initDialog() {
        // Created once per activity and reused by later checks; the loading animation starts at
        // creation time.
        if (netDialog == null) {
            netDialog = new Dialog(this, R.style.dialog_transparent);
            netDialog.setContentView(R.layout.dialog_loading);
            ImageView load = (ImageView) netDialog.findViewById(R.id.load);
            AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
            anim.start();

        }
    }

    /**
     * 加载框取消
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only netDialog is released here; it is dismissed first if showing, then the reference is
        // dropped.
        if (netDialog != null) {
            if (netDialog.isShowing()) {
                netDialog.dismiss();
            }
            netDialog = null;
        }
    }

    /**
     * 异地登录
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Raises the conflict dialog on every resume while the stored flag is set; confirm logs
        // out via LoginHttp, cancel leaves the screen as it is.
        if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
            DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
                @Override
                public void onCancelClickListener() {

                }

                @Override
                public void onConfirmClickListener() {
                    LoginHttp.getLoginHttp().HXlogout();
                }
            });
        }
    }

    /**
     * 功能：异地登录广播
     */
    @Override
    public void connectionConflict() {
        super.connectionConflict();
        Log.i("账号再其他设备登录 --- " + TAG);
        // Responds to the conflict broadcast with the same dialog as onResume, after logging the
        // TAG.
        DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onConfirmClickListener() {
                LoginHttp.getLoginHttp().HXlogout();
            }
        });
    }


    /**
     * Download callback that keeps one notification, id 220, updated with progress and removes it
     * on success or failure; onStart must run first, because it assigns manager and the other
     * callbacks use it.
     */
    class DownLoadLisener implements ContextUtils.DownloadFileListener {
        private NotificationCompat.Builder builder;

        DownLoadLisener(){
            builder=new NotificationCompat.Builder(Setting.this);
        }

        @Override
        public void onStart() {
            // Stores the manager and pending intent in the outer activity's fields; the pending
            // intent wraps an empty Intent and is attached as the notification's tap action.
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Intent contentIntent1 = new Intent();
            contentIntent=PendingIntent.getActivity(Setting.this, 0, contentIntent1, 0);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentIntent(contentIntent);
            builder.setContentText("正在连接....");
            builder.setContentTitle("下载新版本");
            builder.setTicker("下载新版本");
            builder.setOngoing(true);
            // Ongoing, so the user cannot swipe it away while the download runs.
            manager.notify(220, builder.build());

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            DecimalFormat df = new DecimalFormat("###.0");//格式化小数
            // Percent as a float, e.g. current 512 of total 2048 gives 25.0, which "###.0" formats
            // as "25.0".
            float per = ((float) current / total) * 100;

            builder.setContentText("下载进度: " + df.format(per) + "%");
            builder.setContentTitle("下载新版本");

            builder.setOngoing(true);
            manager.notify(220, builder.build());

        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo, String cache) {
            // Removes the progress notification before launching the installer.
            manager.cancel(220);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            //Android 7.0及以上版本，使用FileProvider兼容访问
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android 7.0 a file URI cannot be passed to another app, so the path is
                // wrapped through the FileProvider authority and read permission is granted to the
                // receiving installer.
                uri = FileProvider.getUriForFile(Setting.this, "cn.com.ixvemex.kids.apkfileprovider", new File(cache));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(cache));
            }
            // The APK MIME type routes the VIEW intent to the package installer; NEW_TASK is set
            // on this intent before the start.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);

        }

        @Override
        public void onFailure(HttpException exception, String msg, String cache) {
            Log.i("下载失败：" + msg);
            // Cancels the same id 220 so a failed download leaves no ongoing notification behind,
            // then reports the failure with a toast.
            manager.cancel(220);
            Toaster.toaster(Setting.this, "下载失败");

        }
    }
}
