/*
 * Holds a user's video VIP state as public strings: the request result, the user id, the end time
 * and a close flag. The fields can be assigned directly or through the setters, and they are
 * parceled with the inherited Entity helpers.
 */
package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoVipStatusInfo extends Entity implements Parcelable {

    /**
     * 请求结果
     */
    public String result;
    /**
     * 用户ID
     */
    public String uid;
    /**
     * VIP截止时间
     */
    public String end_time;
    /**
     * 是否关闭
     */
    public String close;

    /**
     * Rebuilds an object from a parcel by creating an empty instance and passing it with the
     * source parcel to Entity.writeObject.
     */
    public static final Parcelable.Creator<VideoVipStatusInfo> CREATOR = new Parcelable.Creator<VideoVipStatusInfo>() {

        @Override
        public VideoVipStatusInfo createFromParcel(Parcel source) {
            VideoVipStatusInfo mMember = new VideoVipStatusInfo();
            Entity.writeObject(source, mMember);
            return mMember;
        }

        @Override
        public VideoVipStatusInfo[] newArray(int size) {
            return new VideoVipStatusInfo[size];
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

    public String getResult() {
        return result;
    }

    public String getUid() {
        return uid;
    }

    public String getEnd_time() {
        return end_time;
    }

    /**
     * Returns the close flag as raw text; no conversion to a boolean is done here, so callers must
     * test the string value.
     */
    public String getClose() {
        return close;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setClose(String close) {
        this.close = close;
    }


}
