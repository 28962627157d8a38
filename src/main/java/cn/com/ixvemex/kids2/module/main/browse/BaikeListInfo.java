package cn.com.ixvemex.kids2.module.main.browse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 百科列表的一条（可放进Intent）。
 */
public class BaikeListInfo implements Parcelable {
    private String id;
    private String title;
    private String description;
    private String litpic;
    private int is_zan;
    private String zancount;
    private String commentcount;
    private String click;

    public BaikeListInfo() {
    }

    protected BaikeListInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
        litpic = in.readString();
        is_zan = in.readInt();
        zancount = in.readString();
        commentcount = in.readString();
        click = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(litpic);
        dest.writeInt(is_zan);
        dest.writeString(zancount);
        dest.writeString(commentcount);
        dest.writeString(click);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaikeListInfo> CREATOR = new Creator<BaikeListInfo>() {
        @Override
        public BaikeListInfo createFromParcel(Parcel in) {
            return new BaikeListInfo(in);
        }

        @Override
        public BaikeListInfo[] newArray(int size) {
            return new BaikeListInfo[size];
        }
    };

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public String getZancount() {
        return zancount;
    }

    public void setZancount(String zancount) {
        this.zancount = zancount;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }
}
