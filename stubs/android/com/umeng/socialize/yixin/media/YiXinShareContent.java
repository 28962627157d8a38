/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): content shared to YIXIN.
 */
package com.umeng.socialize.yixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class YiXinShareContent extends BaseShareContent {
    private String appWebSite;

    public void setAppWebSite(String appWebSite) {
        this.appWebSite = appWebSite;
    }

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.YIXIN;
    }
}
