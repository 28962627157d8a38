package cn.com.ixvemex.kids.common;

import android.content.Context;
import android.content.SharedPreferences;

import net.bravatra.library.entity.HomeDataInfo;
import net.bravatra.library.entity.UserInfo;

/**
 * 主界面用到的设置：用户角色、操作引导、欢迎提示，以及最近一次取到的个人信息和首页数据。
 */
public class AppSettings {
    private static final String SHOW_WELCOME = "isShowWelcome";
    private static AppSettings instance;
    private final SharedPreferences preferences;
    private UserInfo userInfo;
    private HomeDataInfo homeData;

    private AppSettings(Context context) {
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings(BaseApplication.getAppContext());
        }
        return instance;
    }

    /** 1 老师，0 家长（登录返回的adminid）。 */
    public int getUserRole() {
        return OperateSharePreferences.getInstance().getUserAdminId();
    }

    public boolean isOperateGuideShown() {
        return OperateSharePreferences.getInstance().getIsShowMainOperateGuide();
    }

    public void setOperateGuideShown(boolean shown) {
        OperateSharePreferences.getInstance().saveIsShowMainOperateGuide(shown);
    }

    public boolean isShowWelcome() {
        return preferences.getBoolean(SHOW_WELCOME, false);
    }

    public void setShowWelcome(boolean show) {
        preferences.edit().putBoolean(SHOW_WELCOME, show).commit();
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserName(String name) {
        OperateSharePreferences.getInstance().saveUserNickname(name);
    }

    public void setHomeData(HomeDataInfo homeData) {
        this.homeData = homeData;
    }
}
