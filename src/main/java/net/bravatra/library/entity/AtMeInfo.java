package net.bravatra.library.entity;

/**
 * 提到我(@我)的黑板报：new为"1"时未读（字段名不能用关键字new），timeline为秒。
 */
public class AtMeInfo extends Entity {
    private String board_id;// 黑板报id
    private String content;
    private String isNew;// "0"已读 "1"未读
    private String photo;// 发布者头像
    private String son_name;
    private String relation;
    private String timeline;

    public String getBoard_id() {
        return board_id;
    }

    public void setBoard_id(String board_id) {
        this.board_id = board_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNew() {
        return isNew;
    }

    public void setNew(String isNew) {
        this.isNew = isNew;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSon_name() {
        return son_name;
    }

    public void setSon_name(String son_name) {
        this.son_name = son_name;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }
}
