package cn.com.ixvemex.kids2.model;

import cn.com.ixvemex.kids.tools.Tools;
import cn.com.ixvemex.kids2.model.base.KBaseModel;

/**
 * 登录用户：登录接口data中的字段。
 */
public class Account extends KBaseModel implements Tools.UserInfo {

    private String sonrelation;
    private String class_id;
    private String school_name;
    private String photo;
    private String user_name;
    private Object sex;
    private String son_name;
    private int adminid;
    private String son_id;
    private String phone;
    private String create_time;
    private String location;
    private String constellation;
    private String occupation;
    private String user_id;
    private String groupid;
    private String birthday;
    private String school_id;
    private int appy_class;
    private String birthyear;
    private String sonid;
    private String gender;
    private String birthmonth;
    private String class_name;

    @Override
    public String getSonrelation() {
        return sonrelation;
    }

    @Override
    public void setSonrelation(String value) {
        this.sonrelation = value;
    }

    @Override
    public String getClass_id() {
        return class_id;
    }

    @Override
    public void setClass_id(String value) {
        this.class_id = value;
    }

    @Override
    public String getSchool_name() {
        return school_name;
    }

    @Override
    public void setSchool_name(String value) {
        this.school_name = value;
    }

    @Override
    public String getPhoto() {
        return photo;
    }

    @Override
    public void setPhoto(String value) {
        this.photo = value;
    }

    @Override
    public String getUser_name() {
        return user_name;
    }

    @Override
    public void setUser_name(String value) {
        this.user_name = value;
    }

    @Override
    public Object getSex() {
        return sex;
    }

    @Override
    public void setSex(Object value) {
        this.sex = value;
    }

    @Override
    public String getSon_name() {
        return son_name;
    }

    @Override
    public void setSon_name(String value) {
        this.son_name = value;
    }

    @Override
    public int getAdminid() {
        return adminid;
    }

    @Override
    public void setAdminid(int value) {
        this.adminid = value;
    }

    @Override
    public String getSon_id() {
        return son_id;
    }

    @Override
    public void setSon_id(String value) {
        this.son_id = value;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void setPhone(String value) {
        this.phone = value;
    }

    @Override
    public String getCreate_time() {
        return create_time;
    }

    @Override
    public void setCreate_time(String value) {
        this.create_time = value;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public void setLocation(String value) {
        this.location = value;
    }

    @Override
    public String getConstellation() {
        return constellation;
    }

    @Override
    public void setConstellation(String value) {
        this.constellation = value;
    }

    @Override
    public String getOccupation() {
        return occupation;
    }

    @Override
    public void setOccupation(String value) {
        this.occupation = value;
    }

    @Override
    public String getUser_id() {
        return user_id;
    }

    @Override
    public void setUser_id(String value) {
        this.user_id = value;
    }

    @Override
    public String getGroupid() {
        return groupid;
    }

    @Override
    public void setGroupid(String value) {
        this.groupid = value;
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    @Override
    public void setBirthday(String value) {
        this.birthday = value;
    }

    @Override
    public String getSchool_id() {
        return school_id;
    }

    @Override
    public void setSchool_id(String value) {
        this.school_id = value;
    }

    @Override
    public int getAppy_class() {
        return appy_class;
    }

    @Override
    public void setAppy_class(int value) {
        this.appy_class = value;
    }

    @Override
    public String getBirthyear() {
        return birthyear;
    }

    @Override
    public void setBirthyear(String value) {
        this.birthyear = value;
    }

    @Override
    public String getSonid() {
        return sonid;
    }

    @Override
    public void setSonid(String value) {
        this.sonid = value;
    }

    @Override
    public String getGender() {
        return gender;
    }

    @Override
    public void setGender(String value) {
        this.gender = value;
    }

    @Override
    public String getBirthmonth() {
        return birthmonth;
    }

    @Override
    public void setBirthmonth(String value) {
        this.birthmonth = value;
    }

    @Override
    public String getClass_name() {
        return class_name;
    }

    @Override
    public void setClass_name(String value) {
        this.class_name = value;
    }
}
