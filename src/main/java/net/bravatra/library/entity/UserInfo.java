package net.bravatra.library.entity;

/**
 * 个人信息（get_userinfo）。
 */
public class UserInfo {
    private String user_id;
    private String user_name;
    private String photo;

    public String getName() {
        return user_name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
