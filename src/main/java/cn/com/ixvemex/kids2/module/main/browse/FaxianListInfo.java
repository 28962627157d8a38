package cn.com.ixvemex.kids2.module.main.browse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现列表的一条（可放进Intent）。
 */
public class FaxianListInfo implements Parcelable {
    private String id;
    private String title;
    private String content;
    private List<String> imgs;
    private int is_zan;
    private String zan;
    private String comment;
    private String clicks;

    public FaxianListInfo() {
    }

    protected FaxianListInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        imgs = in.createStringArrayList();
        is_zan = in.readInt();
        zan = in.readString();
        comment = in.readString();
        clicks = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeStringList(imgs == null ? new ArrayList<String>() : imgs);
        dest.writeInt(is_zan);
        dest.writeString(zan);
        dest.writeString(comment);
        dest.writeString(clicks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FaxianListInfo> CREATOR = new Creator<FaxianListInfo>() {
        @Override
        public FaxianListInfo createFromParcel(Parcel in) {
            return new FaxianListInfo(in);
        }

        @Override
        public FaxianListInfo[] newArray(int size) {
            return new FaxianListInfo[size];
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getClicks() {
        return clicks;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }
}
