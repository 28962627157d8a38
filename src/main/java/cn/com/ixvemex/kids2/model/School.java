package cn.com.ixvemex.kids2.model;

import cn.com.ixvemex.kids2.model.base.KBaseModel;
import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * 一所学校和它的班级。
 */
public class School extends KBaseModel {
    private String school_id;
    private String school_name;
    @JSONField(name = "class")
    private List<Clazz> classX;

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    @JSONField(name = "class")
    public List<Clazz> getClassX() {
        return classX;
    }

    @JSONField(name = "class")
    public void setClassX(List<Clazz> classX) {
        this.classX = classX;
    }

}
