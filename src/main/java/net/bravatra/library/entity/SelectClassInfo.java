/*
 * Holds a class choice as a group id, a title and a selection marker string. It is parceled
 * through the inherited readObject helper, and CREATOR fills an empty instance through
 * writeObject.
 */
package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectClassInfo extends Entity implements Parcelable {
	private String groupid;
	private String grouptitle;
	/**
	 * Only this field is public; the id and title are reachable only through their accessors.
	 */
	public String selected;
	public String getGroupid() {
		return groupid;
	}
	public String getGrouptitle() {
		return grouptitle;
	}
	public String getSelected() {
		return selected;
	}
	public void setSelected(String selected) {
		this.selected = selected;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		readObject(dest, this);
	}

	public static final Parcelable.Creator<SelectClassInfo> CREATOR = new Creator<SelectClassInfo>() {
		public SelectClassInfo createFromParcel(Parcel source) {
			SelectClassInfo mMember = new SelectClassInfo();
			writeObject(source, mMember);
			return mMember;
		}

		public SelectClassInfo[] newArray(int size) {
			return new SelectClassInfo[size];
		}
	};
}
