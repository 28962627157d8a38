/*
 * Holds a child's id and name and can be parceled through the inherited readObject and writeObject
 * helpers. It is also used as the element type of the teacher history list.
 */
package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 宝宝的班级信息
 */
public class KidsInfo extends Entity implements Parcelable {
	/**
	 * The fields are public, so direct access and the accessors reach the same values.
	 */
	public String son_id;
	public String son_name;
	
	public String getSon_id() {
		return son_id;
	}
	public String getSon_name() {
		return son_name;
	}
	public void setSon_id(String son_id) {
		this.son_id = son_id;
	}
	public void setSon_name(String son_name) {
		this.son_name = son_name;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		readObject(dest, this);
	}

	public static final Parcelable.Creator<KidsInfo> CREATOR = new Creator<KidsInfo>() {
		public KidsInfo createFromParcel(Parcel source) {
			KidsInfo mMember = new KidsInfo();
			writeObject(source, mMember);
			return mMember;
		}

		public KidsInfo[] newArray(int size) {
			return new KidsInfo[size];
		}
	};
}
