/*
 * Holds one teacher's monthly check-in record for a class: ids, the year-month, days on duty,
 * sign-in text, a day, and absent children as a JSON string. It is parceled through the inherited
 * readObject helper, and CREATOR fills an empty instance through writeObject.
 */
package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class KidsCheckTeacherInfoSQL extends Entity implements Parcelable{

	/**
	 * 老师id
	 */
	private String user_id;
	/**
	 * 班级id
	 */
	private String class_id;
	/**
	 * 欲更新数据的日期(如2015-04)
	 */
	private String yearMonth;
	/**
	 * 老师本月带班天数
	 */
	private Integer count;
	/**
	 * 考勤
	 */
	private String sign_info;
	
	
	/**
	 * The day is a free string with no format enforced.
	 */
	private String day;
	/**
	 * 推送json格式串
	 */
	private String absence_kids;
	/**
	 * 学校id
	 */
	private String absence_id;
	
	public String getUser_id() {
		return user_id;
	}

	public String getClass_id() {
		return class_id;
	}

	public String getYearMonth() {
		return yearMonth;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getSign_info() {
		return sign_info;
	}

	/**
	 * Boxed Integer, so it can be null; unboxing it while unset throws NullPointerException.
	 */
	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setSign_info(String sign_info) {
		this.sign_info = sign_info;
	}

	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}
	public String getAbsence_kids() {
		return absence_kids;
	}

	public String getAbsence_id() {
		return absence_id;
	}

	/**
	 * Stores the JSON text as given without parsing it, so malformed JSON is only found by whoever
	 * reads it later.
	 */
	public void setAbsence_kids(String absence_kids) {
		this.absence_kids = absence_kids;
	}

	public void setAbsence_id(String absence_id) {
		this.absence_id = absence_id;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		readObject(dest, this);
	}

	public static final Parcelable.Creator<KidsCheckTeacherInfoSQL> CREATOR = new Creator<KidsCheckTeacherInfoSQL>() {

		@Override
		public KidsCheckTeacherInfoSQL createFromParcel(Parcel source) {
			KidsCheckTeacherInfoSQL mMember = new KidsCheckTeacherInfoSQL();
			writeObject(source, mMember);
			return mMember;
		}

		@Override
		public KidsCheckTeacherInfoSQL[] newArray(int size) {
			return new KidsCheckTeacherInfoSQL[size];
		}
	};
}
