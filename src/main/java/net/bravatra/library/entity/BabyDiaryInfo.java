package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/**
 * 宝贝日记：title为里程碑，stature身高(CM)，weight体重(KG)，dateline为日记日期(毫秒)，img为图片地址。
 * img是JSONArray，Parcel里以JSON文本传递。
 */
public class BabyDiaryInfo extends Entity implements Parcelable {
    private String title;
    private String content;
    private String stature;
    private String weight;
    private String dateline;
    private JSONArray img;

    public static final Parcelable.Creator<BabyDiaryInfo> CREATOR = new Parcelable.Creator<BabyDiaryInfo>() {

        @Override
        public BabyDiaryInfo createFromParcel(Parcel source) {
            BabyDiaryInfo info = new BabyDiaryInfo();
            info.title = source.readString();
            info.content = source.readString();
            info.stature = source.readString();
            info.weight = source.readString();
            info.dateline = source.readString();
            String img = source.readString();
            info.img = img == null ? null : JSON.parseArray(img);
            return info;
        }

        @Override
        public BabyDiaryInfo[] newArray(int size) {
            return new BabyDiaryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(stature);
        dest.writeString(weight);
        dest.writeString(dateline);
        dest.writeString(img == null ? null : img.toJSONString());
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

    public String getStature() {
        return stature;
    }

    public void setStature(String stature) {
        this.stature = stature;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public JSONArray getImg() {
        return img;
    }

    public void setImg(JSONArray img) {
        this.img = img;
    }
}
