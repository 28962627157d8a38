package net.bravatra.library.entity;

/**
 * 一条留言：user_id为留言人，timeline为秒。
 */
public class LeaveMessageInfo extends Entity {
    private String user_id;
    private String photo;
    private String msg;
    private String timeline;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }
}
