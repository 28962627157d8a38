package cn.com.ixvemex.kids2.model.teacher_growth;

import java.util.List;

/**
 * 教师成长的分类，可有子分类
 */
public class Classify {
    private String id;
    private String title;
    private List<Classify> data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Classify> getData() {
        return data;
    }

    public void setData(List<Classify> data) {
        this.data = data;
    }
}
