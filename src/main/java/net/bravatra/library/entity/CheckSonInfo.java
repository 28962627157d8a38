/*
 * Pairs a child id with a type string and can be passed through a Parcel using the inherited
 * readObject and writeObject helpers.
 */
package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 宝宝的班级信息
 */
public class CheckSonInfo extends Entity implements Parcelable {
	/**
	 * The fields are public, so direct writes and the setSonid and setType accessors change the
	 * same values.
	 */
	public String son_id;
	public String type;
	
	/**
	 * This accessor is spelled getSonid, unlike getSon_id in the other child entities, and it
	 * reads son_id.
	 */
	public String getSonid() {
		return son_id;
	}



	public void setSonid(String sonid) {
		this.son_id = sonid;
	}



	public String getType() {
		return type;
	}



	public void setType(String type) {
		this.type = type;
	}



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		readObject(dest, this);
	}

	public static final Parcelable.Creator<CheckSonInfo> CREATOR = new Creator<CheckSonInfo>() {
		public CheckSonInfo createFromParcel(Parcel source) {
			CheckSonInfo mMember = new CheckSonInfo();
			writeObject(source, mMember);
			return mMember;
		}

		public CheckSonInfo[] newArray(int size) {
			return new CheckSonInfo[size];
		}
	};
}
