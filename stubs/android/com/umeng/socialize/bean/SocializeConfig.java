/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): which platforms the share board
 * offers and in what order, the app's custom entries, the sign-in handlers and the toast switch.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
    List<SHARE_MEDIA> order = new ArrayList<SHARE_MEDIA>();
    final List<CustomPlatform> customPlatforms = new ArrayList<CustomPlatform>();
    UMSsoHandler ssoHandler;
    String sinaCallbackUrl;
    boolean toast = true;

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandler = handler;
    }

    /**
     * The handler waiting for an activity result. No sign-in is started by this stand-in, so no
     * result belongs to one.
     */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    public void setSinaCallbackUrl(String url) {
        sinaCallbackUrl = url;
    }

    public void setPlatforms(SHARE_MEDIA... medias) {
        platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(medias));
    }

    public void setPlatformOrder(SHARE_MEDIA... medias) {
        order = new ArrayList<SHARE_MEDIA>(Arrays.asList(medias));
    }

    public void addCustomPlatform(CustomPlatform platform) {
        customPlatforms.add(platform);
    }

    /** The SDK's own "分享成功" toast is not shown. */
    public void closeToast() {
        toast = false;
    }

    public boolean isToastShown() {
        return toast;
    }

    /** The board's entries: the platforms set, those in the order list first, in that order. */
    public List<SHARE_MEDIA> getBoardPlatforms() {
        List<SHARE_MEDIA> board = new ArrayList<SHARE_MEDIA>();
        for (SHARE_MEDIA m : order) {
            if (platforms.contains(m) && !board.contains(m)) board.add(m);
        }
        for (SHARE_MEDIA m : platforms) {
            if (!board.contains(m)) board.add(m);
        }
        return board;
    }

    public CustomPlatform getCustomPlatform(SHARE_MEDIA m) {
        for (CustomPlatform p : customPlatforms) {
            if (p.keyword.equals(m.toString())) return p;
        }
        return null;
    }

    public String getShowWord(SHARE_MEDIA m) {
        CustomPlatform custom = getCustomPlatform(m);
        return custom != null ? custom.showWord : m.showWord;
    }
}
