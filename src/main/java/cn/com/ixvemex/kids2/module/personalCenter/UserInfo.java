package cn.com.ixvemex.kids2.module.personalCenter;

/**
 * 个人主页上显示的用户；datasum是动态条数。
 */
public class UserInfo {
    private String uid;
    private String user_name;
    private String photo;
    private String constellation;
    private String realname;
    private Integer datasum;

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

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public Integer getDatasum() {
        return datasum;
    }

    public void setDatasum(Integer datasum) {
        this.datasum = datasum;
    }

}
