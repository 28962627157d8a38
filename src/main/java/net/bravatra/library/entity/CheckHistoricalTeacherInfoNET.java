/*
 * Carries one calendar day of teacher-side check-in history: a sign-in ratio string, a list of
 * children, a date and a leave count. The children list starts empty. Parceling goes through the
 * inherited readObject and writeObject helpers, and CREATOR builds an empty instance to fill.
 */
package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CheckHistoricalTeacherInfoNET extends Entity implements Parcelable {

	private int calendarDate;// 日历中的日期
	/**
	 * The ratio stays as text; a caller that needs the two numbers must split it on '/' itself.
	 */
	private String sign_info;// 历史签到情况："15/20"
	/**
	 * The elements are KidsInfo objects, which are Parcelable themselves.
	 */
	private ArrayList<KidsInfo> kidsInfoList = new ArrayList<KidsInfo>(); //老师端(未签到)宝宝名单、家长端请假列表
	private int todayDate;// 老师端代表日期,家长端代表公历日期
	/**
	 * Boxed Integer, so it can be null; unboxing it into an int while it is unset throws
	 * NullPointerException.
	 */
	private Integer count;// 家长端请假数量
	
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
	
	public String getSign_info() {
		return sign_info;
	}

	public Integer getCount() {
		return count;
	}

	public ArrayList<KidsInfo> getKidsInfoList() {
		return kidsInfoList;
	}

	public int getTodayDate() {
		return todayDate;
	}
	
	public void setCalendarDate(int calendarDate) {
		this.calendarDate = calendarDate;
	}
	
	public void setSign_info(String sign_info) {
		this.sign_info = sign_info;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
	
	public void setKidsInfoList(ArrayList<KidsInfo> kidsInfoList) {
		this.kidsInfoList = kidsInfoList;
	}
	
	public void setTodayDate(int todayDate) {
		this.todayDate = todayDate;
	}
	
	public static final Parcelable.Creator<CheckHistoricalTeacherInfoNET> CREATOR = new Creator<CheckHistoricalTeacherInfoNET>() {
		@Override
		public CheckHistoricalTeacherInfoNET createFromParcel(Parcel source) {
			CheckHistoricalTeacherInfoNET mMember = new CheckHistoricalTeacherInfoNET();
			writeObject(source, mMember);
			return mMember;
		}

		
		@Override
		public CheckHistoricalTeacherInfoNET[] newArray(int size) {
			return new CheckHistoricalTeacherInfoNET[size];
		}
		
	};
}
