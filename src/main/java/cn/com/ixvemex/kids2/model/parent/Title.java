package cn.com.ixvemex.kids2.model.parent;

import java.util.List;

/**
 * 家长专栏的分类：标题与其下的栏目
 */
public class Title {
    private String id;
    private String title;
    private List<Node> data;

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

    public List<Node> getData() {
        return data;
    }

    public void setData(List<Node> data) {
        this.data = data;
    }

    /**
     * 分类下的一级、二级栏目
     */
    public static class Node {
        private String id;
        private String title;
        private List<Node> data;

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

        public List<Node> getData() {
            return data;
        }

        public void setData(List<Node> data) {
            this.data = data;
        }
    }
}
