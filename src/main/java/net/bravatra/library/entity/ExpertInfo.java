/*
 * Holds one expert's profile: id, name, head image, job title, department, specialty, working time
 * and cost, all as strings. It crosses Android components as a Parcelable, handing the parcel to
 * the inherited readObject helper, while CREATOR rebuilds it through writeObject on a fresh
 * instance.
 */
package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpertInfo extends Entity implements Parcelable{
	private String id;
	private String doctor_name;
	private String headimg;
	private String job_title;
	private String department;
	private String good_job;
	private String work_time;
	/**
	 * The cost is held as text, so any sum or comparison needs parsing by the caller, who must
	 * allow for null.
	 */
	private String cost;
	public String getId() {
		return id;
	}
	public String getDoctor_name() {
		return doctor_name;
	}
	public String getHeadimg() {
		return headimg;
	}
	public String getJob_title() {
		return job_title;
	}
	public String getDepartment() {
		return department;
	}
	public String getGood_job() {
		return good_job;
	}
	public String getWork_time() {
		return work_time;
	}
	public String getCost() {
		return cost;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public void setJob_title(String job_title) {
		this.job_title = job_title;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public void setGood_job(String good_job) {
		this.good_job = good_job;
	}
	public void setWork_time(String work_time) {
		this.work_time = work_time;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Delegates the whole write to the inherited helper, so any new field depends on that helper
	 * to be carried.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		readObject(dest, this);
	}
	/**
	 * Each unparceled expert starts from the no-argument constructor before the helper fills it.
	 */
	public static final Parcelable.Creator<ExpertInfo> CREATOR = new Creator<ExpertInfo>() {

		@Override
		public ExpertInfo createFromParcel(Parcel source) {
			ExpertInfo mMember = new ExpertInfo();
			writeObject(source, mMember);
			return mMember;
		}

		@Override
		public ExpertInfo[] newArray(int size) {
			return new ExpertInfo[size];
		}
	};
}
