package net.bravatra.library.easemob;

import android.content.Context;

/**
 * 环信SDK的初始化与账号。构造时成为唯一实例（BaseApplication.hxSDKHelper）。
 */
public class HXSDKHelper {
    private static HXSDKHelper me;
    protected Context appContext;
    private String hxId;
    private String password;

    protected HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    public synchronized void onInit(Context context) {
        appContext = context;
    }

    public String getHXId() {
        return hxId;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
