/*
 * Pairs an image URL with an integer index and parcels both through the inherited Entity helpers.
 */
package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ThumbnailInfo extends Entity implements Parcelable {

    /**
     * 路径加载URL
     */
    private String url;
    /**
     * 对应索引位置
     */
    private int select;


    /**
     * Starts from an empty thumbnail and hands it with the source parcel to Entity.writeObject,
     * the only place its fields are filled when unparceling.
     */
    public static final Parcelable.Creator<ThumbnailInfo> CREATOR = new Parcelable.Creator<ThumbnailInfo>() {

        @Override
        public ThumbnailInfo createFromParcel(Parcel source) {
            ThumbnailInfo mMember = new ThumbnailInfo();
            Entity.writeObject(source, mMember);
            return mMember;
        }

        @Override
        public ThumbnailInfo[] newArray(int size) {
            return new ThumbnailInfo[size];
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

    public String getUrl() {
        return url;
    }

    /**
     * Returns 0 for a thumbnail whose index was never set, because the field is a primitive int
     * with no initializer.
     */
    public int getSelect() {
        return select;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSelect(int select) {
        this.select = select;
    }

}
