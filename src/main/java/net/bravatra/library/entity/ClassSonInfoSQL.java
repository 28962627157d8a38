/*
 * Holds one child row tied to a user and a class, with the child's name, sex, image, a role type
 * and a school type. It is parceled through the inherited readObject helper, and CREATOR fills an
 * empty instance through writeObject. Every value is a String and is stored unchecked.
 */
package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassSonInfoSQL extends Entity implements Parcelable{

	private String user_id;
	private String class_id;
	private String son_id;
	private String son_name;
	private String son_sex;
	private String titleImg;
	/**
	 * -1表示管理者
	 */
	private String type;
	/**
	 * The type field is a String, so the manager marker must be matched with equals, not ==.
	 */
	private String school_type;
	
	
	public String getUser_id() {
		return user_id;
	}

	public String getClass_id() {
		return class_id;
	}

	public String getSon_id() {
		return son_id;
	}

	public String getSon_name() {
		return son_name;
	}

	public String getSon_sex() {
		return son_sex;
	}

	public String getTitleImg() {
		return titleImg;
	}


	public String getType() {
		return type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public void setSon_id(String son_id) {
		this.son_id = son_id;
	}

	public void setSon_name(String son_name) {
		this.son_name = son_name;
	}

	public void setSon_sex(String son_sex) {
		this.son_sex = son_sex;
	}

	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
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

	/**
	 * The framework rebuilds rows through createFromParcel, so the no-argument constructor must
	 * remain available.
	 */
	public static final Parcelable.Creator<ClassSonInfoSQL> CREATOR = new Creator<ClassSonInfoSQL>() {

		@Override
		public ClassSonInfoSQL createFromParcel(Parcel source) {
			ClassSonInfoSQL mMember = new ClassSonInfoSQL();
			writeObject(source, mMember);
			return mMember;
		}

		@Override
		public ClassSonInfoSQL[] newArray(int size) {
			return new ClassSonInfoSQL[size];
		}
	};

	/**
	 * These accessors sit after CREATOR but behave like the others and take part in the same
	 * parceling.
	 */
	public String getSchool_type() {
		return school_type;
	}

	public void setSchool_type(String school_type) {
		this.school_type = school_type;
	}

}
