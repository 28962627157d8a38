package cn.com.ixvemex.kids2.module.main.browse;

/**
 * 发现的一个分类（标签）。
 */
public class TitleFaxianData {
    private String id;
    private String title;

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
}
