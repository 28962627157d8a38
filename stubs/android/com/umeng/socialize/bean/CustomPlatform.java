/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): an entry of the app's own on the
 * share board; choosing it calls mClickListener instead of sharing.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomPlatform {
    /** The board entry it takes the place of, by SHARE_MEDIA name. */
    public final String keyword;
    public final String showWord;
    public final int icon;
    public SocializeListeners.OnSnsPlatformClickListener mClickListener;

    public CustomPlatform(String keyword, String showWord, int icon) {
        this.keyword = keyword;
        this.showWord = showWord;
        this.icon = icon;
    }
}
