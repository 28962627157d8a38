package net.bravatra.library.entity;

/**
 * 家长考勤记录（本地SQLite一行）：一个日历格子的签到类型和时间，多条记录以"_"连接。
 */
public class KidsCheckParentInfoSQL extends Entity {
	/** 当前用户id */
	private String userid;
	/** 宝贝id */
	private String sonid;
	/** 签到时间 */
	private String checkTime;
	/** 签到类型 */
	private String type;
	/** 年月(如2015_4) */
	private String yearMonth;
	/** 日历格子序号 */
	private String day;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getSonid() {
		return sonid;
	}

	public void setSonid(String sonid) {
		this.sonid = sonid;
	}

	public String getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getYearMonth() {
		return yearMonth;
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
}
