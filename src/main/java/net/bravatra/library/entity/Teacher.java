package net.bravatra.library.entity;

/**
 * 通讯录里的老师：teacher_id为其用户id（环信id为kanhaizi_加此id），duty为职务。
 */
public class Teacher extends Entity {
    private String teacher_id;
    private String user_name;
    private String duty;
    private String photo;

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
