/*
 * Carries one notification message as strings (subject, body, id, add time, author id and a read
 * marker) and makes it Parcelable. The CREATOR and writeToParcel pass the parcel and the instance
 * to Entity's shared helpers, so the field order in the parcel is set there rather than in this
 * class.
 */
package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通知Message
 */
public class SystemMessageListInfo extends Entity implements Parcelable {
    private String subject;
    private String content;
    private String notice_id;
    private String addtime;
    private String author_id;
    /**
     * Kept as a string like every other field, so callers compare text rather than a boolean to
     * tell read from unread.
     */
    private String read;

    /**
     * Builds an empty message and passes it with the source parcel to Entity.writeObject; the
     * fields are set only through that call.
     */
    public static final Parcelable.Creator<SystemMessageListInfo> CREATOR = new Parcelable.Creator<SystemMessageListInfo>() {

        @Override
        public SystemMessageListInfo createFromParcel(Parcel source) {
            SystemMessageListInfo mMember = new SystemMessageListInfo();
            Entity.writeObject(source, mMember);
            return mMember;
        }

        @Override
        public SystemMessageListInfo[] newArray(int size) {
            return new SystemMessageListInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        readObject(dest, this);
    }

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }


}
