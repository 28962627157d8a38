/*
 * Describes one camera feed a user may watch as strings: the class it belongs to, the camera's
 * location name, the stream URL and an expiry time. It implements Parcelable by passing the parcel
 * and the instance to Entity's static writeObject when rebuilding, and to the inherited readObject
 * when writing. This class therefore holds no parcel layout of its own.
 */
package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoSurveillanceInfo extends Entity implements Parcelable {

    /**
     * 班级id
     */
    private String class_id;
    /**
     * 班级名称
     */
    private String class_name;
    /**
     * 用户id
     */
    private String user_id;
    /**
     * 摄像头位置名称
     */
    private String camera_location;
    /**
     * 过期时间
     */
    private String expirationTime;
    /**
     * 视频流地址
     */
    private String video_url;

    /**
     * Relies on the implicit no-argument constructor; adding a constructor with parameters would
     * require an explicit empty one beside it for this creator to compile.
     */
    public static final Parcelable.Creator<VideoSurveillanceInfo> CREATOR = new Parcelable.Creator<VideoSurveillanceInfo>() {

        @Override
        public VideoSurveillanceInfo createFromParcel(Parcel source) {
            VideoSurveillanceInfo mMember = new VideoSurveillanceInfo();
            Entity.writeObject(source, mMember);
            return mMember;
        }

        @Override
        public VideoSurveillanceInfo[] newArray(int size) {
            return new VideoSurveillanceInfo[size];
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

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCamera_location() {
        return camera_location;
    }

    /**
     * Returns the expiry exactly as stored; no date parsing or comparison happens in this class,
     * so callers must interpret the string themselves.
     */
    public String getExpirationTime() {
        return expirationTime;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCamera_location(String camera_location) {
        this.camera_location = camera_location;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
