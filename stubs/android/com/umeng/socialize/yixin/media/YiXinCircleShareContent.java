/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): content shared to YIXIN_CIRCLE.
 */
package com.umeng.socialize.yixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class YiXinCircleShareContent extends BaseShareContent {
    private String appWebSite;

    public void setAppWebSite(String appWebSite) {
        this.appWebSite = appWebSite;
    }

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.YIXIN_CIRCLE;
    }
}
