package cn.com.ixvemex.kids2.utilis;

import android.content.Context;

public class ScreenUtil {

    /** 屏幕宽度（像素） */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
