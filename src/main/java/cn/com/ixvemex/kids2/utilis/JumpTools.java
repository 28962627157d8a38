package cn.com.ixvemex.kids2.utilis;

import android.content.Context;
import android.content.Intent;

import cn.com.ixvemex.kids2.api.API;

/**
 * 打开摄像头应用时带上的公共参数
 */
public class JumpTools {

    /** The server address and the calling app, so the camera app talks to the same server. */
    public static void setParas(Intent intent, Context context) {
        intent.putExtra("BASE_URL", API.getApi().getBaseURL());
        intent.putExtra("FROM_PACKAGE", context.getPackageName());
    }
}
