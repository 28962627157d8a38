/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): content shared to LAIWANG.
 */
package com.umeng.socialize.laiwang.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class LWShareContent extends BaseShareContent {
    private String messageFrom;

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.LAIWANG;
    }
}
