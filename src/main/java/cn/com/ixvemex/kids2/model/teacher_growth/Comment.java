package cn.com.ixvemex.kids2.model.teacher_growth;

/**
 * 教师成长内容的评论（或回复）
 */
public class Comment {
    private String id;
    private String uid;
    private String user_name;
    private String photo;
    private String content;
    private String to_user_name;
    private String addtime;
    private String zan_count;
    private int mepracon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public void setTo_user_name(String to_user_name) {
        this.to_user_name = to_user_name;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getZan_count() {
        return zan_count;
    }

    public void setZan_count(String zan_count) {
        this.zan_count = zan_count;
    }

    public int getMepracon() {
        return mepracon;
    }

    public void setMepracon(int mepracon) {
        this.mepracon = mepracon;
    }
}
