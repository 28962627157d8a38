/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): one share service's state, the
 * content set for each platform and a record of what its share board would have shared.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SocializeEntity {
    /** One share made through the board: the platform chosen and the content set for it (null when none was). */
    public static class Share {
        public final SHARE_MEDIA platform;
        public final BaseShareContent content;

        Share(SHARE_MEDIA platform, BaseShareContent content) {
            this.platform = platform;
            this.content = content;
        }
    }

    public final String descriptor;
    final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
    public final List<Share> shared = new ArrayList<Share>();

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    public Share share(SHARE_MEDIA platform) {
        Share share = new Share(platform, contents.get(platform));
        shared.add(share);
        return share;
    }
}
