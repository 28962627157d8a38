package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/**
 * 每日食谱：pid为其id，timeline为秒，views为浏览次数，mg_url为图片地址。
 */
public class DailyDietInfo extends Entity implements Parcelable {
    private String pid;
    private String title;
    private String content;
    private String timeline;
    private String views;
    private JSONArray mg_url;

    public static final Parcelable.Creator<DailyDietInfo> CREATOR = new Parcelable.Creator<DailyDietInfo>() {
        @Override
        public DailyDietInfo createFromParcel(Parcel source) {
            DailyDietInfo info = new DailyDietInfo();
            info.pid = source.readString();
            info.title = source.readString();
            info.content = source.readString();
            info.timeline = source.readString();
            info.views = source.readString();
            String urls = source.readString();
            info.mg_url = urls == null ? null : JSON.parseArray(urls);
            return info;
        }

        @Override
        public DailyDietInfo[] newArray(int size) {
            return new DailyDietInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(timeline);
        dest.writeString(views);
        dest.writeString(mg_url == null ? null : mg_url.toJSONString());
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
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

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public JSONArray getMg_url() {
        return mg_url;
    }

    public void setMg_url(JSONArray mg_url) {
        this.mg_url = mg_url;
    }
}
