package cn.com.ixvemex.kids2.model;

import cn.com.ixvemex.kids2.model.base.KBaseModel;

/**
 * 一个班级。
 */
public class Clazz extends KBaseModel {
    private String group_id;
    private String class_name;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

}
