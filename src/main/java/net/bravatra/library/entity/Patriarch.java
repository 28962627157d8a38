package net.bravatra.library.entity;

/**
 * 通讯录里的家长：user_id为其用户id，以“孩子的关系”称呼。
 */
public class Patriarch extends Entity {
    private String user_id;
    private String son_name;
    private String relation;
    private String photo;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
