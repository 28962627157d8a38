/*
 * Holds a group's title, id and selection marker as public strings, and is parceled through the
 * inherited readObject and writeObject helpers.
 */
package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupInfo extends Entity implements Parcelable {
	public String grouptitle;
	/**
	 * The selection is a String rather than a boolean, so callers compare its text and must allow
	 * for null.
	 */
	public String selected;
	public String groupid;

	public String getGrouptitle() {
		return grouptitle;
	}

	public void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		readObject(dest, this);
	}

	public static final Parcelable.Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {

		@Override
		public GroupInfo createFromParcel(Parcel source) {

			GroupInfo mMember = new GroupInfo();
			writeObject(source, mMember);
			return mMember;
		}

		@Override
		public GroupInfo[] newArray(int size) {

			return new GroupInfo[size];
		}
	};
}
