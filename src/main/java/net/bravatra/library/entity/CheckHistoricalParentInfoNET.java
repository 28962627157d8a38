/*
 * Carries one day of a parent's check-in history: calendar dates, an absence reason, and lists of
 * check-in types and times. Both lists start empty, so their getters return a usable list unless a
 * setter has stored null. Parceling goes through the inherited readObject helper, and CREATOR
 * fills a fresh instance through writeObject.
 */
package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CheckHistoricalParentInfoNET extends Entity implements Parcelable{

	private int calendarDate;// 日历中的日期
	private String absenceCause;// 请假原因
	private int todayDate;// 老师端代表日期,家长端代表公历日期
	/**
	 * The types are strings such as "0", so compare them with equals, not as numbers.
	 */
	private ArrayList<String> typeList = new ArrayList<String>();// 签到类型type,0进园,1离园,2请假
	private ArrayList<String> checkTimeList = new ArrayList<String>(); // 签到时间,形式"08:18"
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		readObject(dest, this);
	}

	public int getCalendarDate() {
		return calendarDate;
	}

	public void setCalendarDate(int calendarDate) {
		this.calendarDate = calendarDate;
	}

	public String getAbsenceCause() {
		return absenceCause;
	}

	public void setAbsenceCause(String absenceCause) {
		this.absenceCause = absenceCause;
	}

	public int getTodayDate() {
		return todayDate;
	}

	public void setTodayDate(int todayDate) {
		this.todayDate = todayDate;
	}

	public ArrayList<String> getTypeList() {
		return typeList;
	}

	public ArrayList<String> getCheckTimeList() {
		return checkTimeList;
	}
	
	/**
	 * Stores the caller's list reference without copying it, so later edits the caller makes show
	 * up here; passing null brings back the null case that the initializer avoids.
	 */
	public void setTypeList(ArrayList<String> typeList) {
		this.typeList = typeList;
	}

	public void setCheckTimeList(ArrayList<String> checkTimeList) {
		this.checkTimeList = checkTimeList;
	}

	public static final Parcelable.Creator<CheckHistoricalParentInfoNET> CREATOR = new Creator<CheckHistoricalParentInfoNET>() {
		@Override
		public CheckHistoricalParentInfoNET createFromParcel(Parcel source) {
			CheckHistoricalParentInfoNET mMember = new CheckHistoricalParentInfoNET();
			writeObject(source, mMember);
			return mMember;
		}

		
		@Override
		public CheckHistoricalParentInfoNET[] newArray(int size) {
			return new CheckHistoricalParentInfoNET[size];
		}
		
	};
	
	
}
