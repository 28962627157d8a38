package net.bravatra.library.entity;

/**
 * 黑板报详情里的一条评论，timeline为秒。
 */
public class BlackboardDetailsMessageInfo extends Entity {
    private String photo;
    private String user_name;
    private String content;
    private String timeline;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }
}
