/*
 * Describes one child in a class: id, name, sex, title image and type, all as strings. It is sent
 * between Android components as a Parcelable through the inherited readObject and writeObject
 * helpers, with CREATOR filling a new empty instance.
 */
package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 宝宝的班级信息
 */
public class ClassSonInfoNET extends Entity implements Parcelable {
	private String son_id;
	private String son_name;
	/**
	 * Held as free text; no set of allowed values is enforced here.
	 */
	private String son_sex;
	private String titleimg;
	private String type;
	
	/**
	 * Spelled getSonid and setSonid, but it maps to son_id. Code moving data to ClassSonInfoSQL
	 * must use getSon_id there.
	 */
	public String getSonid() {
		return son_id;
	}

	public void setSonid(String sonid) {
		this.son_id = sonid;
	}

	public String getSon_name() {
		return son_name;
	}


	public void setSon_name(String son_name) {
		this.son_name = son_name;
	}


	public String getSon_sex() {
		return son_sex;
	}


	public void setSon_sex(String son_sex) {
		this.son_sex = son_sex;
	}


	public String getTitleimg() {
		return titleimg;
	}


	public void setTitleimg(String titleimg) {
		this.titleimg = titleimg;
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

	public static final Parcelable.Creator<ClassSonInfoNET> CREATOR = new Creator<ClassSonInfoNET>() {
		public ClassSonInfoNET createFromParcel(Parcel source) {
			ClassSonInfoNET mMember = new ClassSonInfoNET();
			writeObject(source, mMember);
			return mMember;
		}

		public ClassSonInfoNET[] newArray(int size) {
			return new ClassSonInfoNET[size];
		}
	};
}
