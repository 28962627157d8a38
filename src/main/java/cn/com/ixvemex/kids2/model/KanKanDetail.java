package cn.com.ixvemex.kids2.model;

import java.util.List;

/**
 * 动态详情：动态本身、评论（disconBeanList）和点赞的人（praconArray）。
 */
public class KanKanDetail extends KanKan {
    private List<PraconArrayBean> praconArray;

    public List<PraconArrayBean> getPraconArray() {
        return praconArray;
    }

    public void setPraconArray(List<PraconArrayBean> praconArray) {
        this.praconArray = praconArray;
    }

    /** 点赞的人 */
    public static class PraconArrayBean {
        private String user_id;
        private String user_name;
        private String photo;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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
    }

    /** 一条评论；timeline是秒。 */
    public static class DisconBean extends PraconArrayBean {
        private String timeline;
        private String constellation;
        private String content;

        public String getTimeline() {
            return timeline;
        }

        public void setTimeline(String timeline) {
            this.timeline = timeline;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
