package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 图库中的一个文件夹：filename为文件夹名，filecontent为其中图片的路径。
 */
public class ImgFileTraversal extends Entity implements Parcelable {
    public String filename;
    public List<String> filecontent = new ArrayList<String>();

    public static final Parcelable.Creator<ImgFileTraversal> CREATOR = new Parcelable.Creator<ImgFileTraversal>() {
        @Override
        public ImgFileTraversal createFromParcel(Parcel source) {
            ImgFileTraversal info = new ImgFileTraversal();
            Entity.writeObject(source, info);
            return info;
        }

        @Override
        public ImgFileTraversal[] newArray(int size) {
            return new ImgFileTraversal[size];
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
}
