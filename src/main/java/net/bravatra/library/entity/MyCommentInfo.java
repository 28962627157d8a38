package net.bravatra.library.entity;

/**
 * 我的留言：tid为被评论的黑板报id，dateline为秒。
 */
public class MyCommentInfo extends Entity {
    private String tid;
    private String subject;
    private String dateline;
    private boolean read;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
