package cn.com.ixvemex.kids2.module.main.school;

import java.util.List;

/**
 * 学校及其有摄像头的班级
 */
public class SchoolInfo {
    private String school_name;
    private List<ClassInfoBean> class_info;

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public List<ClassInfoBean> getClass_info() {
        return class_info;
    }

    public void setClass_info(List<ClassInfoBean> class_info) {
        this.class_info = class_info;
    }

    public static class ClassInfoBean {
        private String dev_id;
        private String class_name;
        private String group_id;

        public String getDev_id() {
            return dev_id;
        }

        public void setDev_id(String dev_id) {
            this.dev_id = dev_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }
    }
}
