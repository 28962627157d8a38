package cn.com.ixvemex.kids2.model.teacher_growth;

/**
 * 教师成长的内容：课件、培训视频、管理制度、环创
 */
public class TeacherGrowth {
    private String id;
    private String title;
    private String cover;
    private String views;
    private String content;
    private String attachurl;
    private String addtime;
    private String comment_count;
    private String zan_count;
    private int mepracon;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttachurl() {
        return attachurl;
    }

    public void setAttachurl(String attachurl) {
        this.attachurl = attachurl;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getZan_count() {
        return zan_count;
    }

    public void setZan_count(String zan_count) {
        this.zan_count = zan_count;
    }

    public int getMepracon() {
        return mepracon;
    }

    public void setMepracon(int mepracon) {
        this.mepracon = mepracon;
    }
}
