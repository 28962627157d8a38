/*
 * Pairs an image File with a path string and a compression flag. It is parceled through the
 * inherited readObject helper, with CREATOR filling an empty instance through writeObject.
 */
package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ImageFileInfo extends Entity implements Parcelable {
	private File imageFile;
	private String imagePath;
	/**
	 * Boxed Boolean, so it may be null; using getIsCompress directly in an if while unset throws
	 * NullPointerException.
	 */
	private Boolean isCompress;
	
	public File getImageFile() {
		return imageFile;
	}

	/**
	 * Setting the file leaves imagePath unchanged, so the two can point to different images unless
	 * both are set.
	 */
	public void setImageFile(File imageFile) {
		this.imageFile = imageFile;
	}

	public String getImagePath() {
		return imagePath;
	}
	
	public Boolean getIsCompress() {
		return isCompress;
	}
	
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	public void setIsCompress(Boolean isCompress) {
		this.isCompress = isCompress;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		readObject(dest, this);
	}

	public static final Parcelable.Creator<ImageFileInfo> CREATOR = new Creator<ImageFileInfo>() {

		@Override
		public ImageFileInfo createFromParcel(Parcel source) {
			ImageFileInfo mMember = new ImageFileInfo();
			writeObject(source, mMember);
			return mMember;
		}

		@Override
		public ImageFileInfo[] newArray(int size) {
			return new ImageFileInfo[size];
		}
	};
}
