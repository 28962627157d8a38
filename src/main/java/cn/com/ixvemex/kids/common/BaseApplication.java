/*
 * Sets up process-wide state when the app starts. It records itself in a static field so other
 * code can reach the Application and its resources, registers receivers for connectivity changes
 * and completed downloads, initialises the Easemob chat helper, and configures the shared
 * Universal Image Loader. Chat account data (user id, password, contact map) is not stored here:
 * every accessor forwards to the one static DemoHXSDKHelper, so all callers share a single copy.
 * downloadId is a plain value that other code sets and reads.
 */
package cn.com.ixvemex.kids.common;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import com.easemob.EMCallBack;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.Map;

import net.bravatra.library.domain.User;
import net.bravatra.library.easemob.DemoHXSDKHelper;
import net.bravatra.library.easemob.HXSDKHelper;
import net.bravatra.library.receiver.DownloadCompletedReceiver;
import net.bravatra.library.receiver.NetBroadcastReceiver;

public class BaseApplication extends MultiDexApplication {
    /**
     * Set in onCreate, so getAppContext returns null before then; getAppResources checks for that
     * case.
     */
    private static BaseApplication my;
    public static final String EM_UD = "kanhaizi_";
    public static final String EM_PD = "EM_PASSWORD_PLACEHOLDER";
    public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
    private boolean isLoadLechengComplete = true;

    public boolean isLoadLechengComplete() {
        return isLoadLechengComplete;
    }

    public void setLoadLechengComplete(boolean loadLechengComplete) {
        isLoadLechengComplete = loadLechengComplete;
    }

    public String loginUserStr = null;

    private NetBroadcastReceiver mNetReceiver;

    private DownloadCompletedReceiver mDownloadReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the receivers and SDK setup, so the static accessors already return this
        // instance while those steps run.
        my = this;
        mNetReceiver = new NetBroadcastReceiver();
        registerReceiver(mNetReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        // onCreate runs once per process, so the field is null here. The check keeps the receiver
        // from being registered twice and matches the null test in onTerminate.
        if (mDownloadReceiver == null) {
            mDownloadReceiver = new DownloadCompletedReceiver();
            registerReceiver(mDownloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        }

        //初始化环信
        HXSDKHelper.getInstance().onInit(this);
        //初始化图片加载器
        initImageLoader(this);
    }

    public static BaseApplication getAppContext() {
        return my;
    }

    public static Resources getAppResources() {
        return my == null ? null : my.getResources();
    }

    private long downloadId;

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Unregisters the same receivers that onCreate registered; the download receiver is
        // skipped if it was never created.
        unregisterReceiver(mNetReceiver);
        if (mDownloadReceiver != null) {
            unregisterReceiver(mDownloadReceiver);
        }
    }

    /**
     * Builds default display options and then the global configuration. ImageLoader is a
     * singleton, so init must run before any image is displayed; onCreate calls it once.
     */
    public static void initImageLoader(Context context) {
        // Resetting the view keeps a recycled view from showing its old bitmap. RGB_565 uses 2
        // bytes per pixel instead of 4 for ARGB_8888, so a 1000x1000 image takes about 2 MB
        // instead of 4 MB. The Handler binds to the calling thread, which is the main thread when
        // called from onCreate.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .delayBeforeLoading(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();

        // Five loader threads run at priority NORM_PRIORITY - 2 = 3. The disk cache holds 50 *
        // 1024 * 1024 = 52,428,800 bytes. LIFO loads the most recently requested images first.
        // Only one size per URI is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(5)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache()) // 使用弱引用缓存机制，这种缓存策略使图片满足了内存敏感度
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())//将保存的时候的URI名称用MD5 加密
                .diskCacheSize(50 * 1024 * 1024)    // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        //Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 获取环信用户名
     *
     * @return
     */
    public String getEMUserName() {
        // hxSDKHelper is the static field. The result is whatever setUserName last stored through
        // it.
        return this.hxSDKHelper.getHXId();
    }

    /**
     * 设置好友user list到内存中
     *
     * @param contactList
     */
    public void setContactList(Map<String, User> contactList) {
        // The map lives in the shared helper, so every later getContactList call sees it.
        hxSDKHelper.setContactList(contactList);
    }

    /**
     * 获取内存中好友user list
     *
     * @return
     */
    public Map<String, User> getContactList() {
        return hxSDKHelper.getContactList();
    }

    /**
     * 获取Password
     *
     * @return
     */
    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    // 设置用户名
    public void setUserName(String userName) {
        hxSDKHelper.setHXId(userName);
    }

    // 设置密码
    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    /**
     * 退出登录
     *
     * @param emCallBack 回调函数
     */
    public void logout(final EMCallBack emCallBack) {
        // Delegates to the helper; the outcome is reported through emCallBack.
        hxSDKHelper.logout(emCallBack);
    }
}
