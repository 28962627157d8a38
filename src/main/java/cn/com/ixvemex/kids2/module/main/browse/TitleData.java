package cn.com.ixvemex.kids2.module.main.browse;

/**
 * 分页标签的标题。
 */
public class TitleData {
    private String name;

    public TitleData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
