package net.bravatra.library.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 班级的一路视频：名称和播放地址。
 */
public class VoidInfo {
    private String name;
    @JSONField(name = "video_link")
    private String videoLink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }
}
