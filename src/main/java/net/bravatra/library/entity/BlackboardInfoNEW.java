/*
 * Holds one board post as a plain bean: its ids, author, text, time, location, image URL lists,
 * and like, comment and share counters. Nothing is checked or derived, so each getter returns
 * exactly what was last set. The post crosses Android components as a Parcelable. writeToParcel
 * passes the destination parcel and this object to the inherited readObject helper. CREATOR
 * rebuilds a post by making an empty instance and passing it, with the source parcel, to the
 * inherited writeObject helper.
 */
package net.bravatra.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 老师通用收件箱信息
 */
public class BlackboardInfoNEW extends Entity implements Parcelable {
	/**
	 * The share count is held as text, so a caller that needs a number must parse it and handle a
	 * null or non-numeric value.
	 */
	private String share_count;
	private String board_id;// 黑板报id
	private String title;// 标题
	private String content;// 内容
	private String user_id;// 发布者id
	private String timeline;// 发布时间
	private String locations;
	private String photo;
	private String user_name;
	private String class_id;// 班级id(老师端)
	private String relation; // 与宝宝关系(家长端)
	private String son_id; // 宝宝id(家长端)
	/**
	 * As a primitive int this defaults to 0 when never set, so an unset type reads the same as
	 * type 0.
	 */
	private int cat; // 消息类型
	private String son_name;
	/**
	 * Both URL lists, and pracon_name, start as null; callers must check for null before
	 * iterating.
	 */
	private ArrayList<String> mg_url;
	private ArrayList<String> mg_re_url;
	private boolean isMyBoard;
	private int select;//签到记录状态
	
	/**
	 * 学校日志评论数
	 */
	private int discon;
	/**
	 * 学校日志赞数(总数)
	 */
	private int pracon;
	/**
	 * 学校日志赞数(exact me)
	 */
	private int mepracon;
	private String pid;
	
	private ArrayList<String> pracon_name;
	
	
	/**
	 * 家长端 Type(学校日志、宝宝签到) 老师端 Type（签到、日志）
	 */
	public int getCat() {
		return cat;
	}

	public void setCat(int cat) {
		this.cat = cat;
	}

	public ArrayList<String> getMg_re_url() {
		return mg_re_url;
	}

	/**
	 * The parameter is a raw ArrayList, so element types are not checked when it is stored. A
	 * non-String element only fails when a caller reads it through getMg_re_url as a String.
	 */
	public void setMg_re_url(ArrayList mg_re_url) {
		this.mg_re_url = mg_re_url;
	}

	public String getBoard_id() {
		return board_id;
	}

	public void setBoard_id(String board_id) {
		this.board_id = board_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}

	public String getLocations() {
		return locations;
	}

	public void setLocations(String locations) {
		this.locations = locations;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getSon_id() {
		return son_id;
	}

	public void setSon_id(String son_id) {
		this.son_id = son_id;
	}
	
	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
	
	public int getDiscon() {
		return discon;
	}

	public void setDiscon(int discon) {
		this.discon = discon;
	}
	
	public int getPracon() {
		return pracon;
	}

	public void setPracon(int pracon) {
		this.pracon = pracon;
	}

	public int getMepracon() {
		return mepracon;
	}

	public void setMepracon(int mepracon) {
		this.mepracon = mepracon;
	}

	public String getSon_name() {
		return son_name;
	}

	public void setSon_name(String son_name) {
		this.son_name = son_name;
	}

	/**
	 * 老师端 图片地址
	 */
	public ArrayList<String> getMg_url() {
		// Returns the stored list itself, so adding to or removing from it changes this post.
		return mg_url;
	}
	
	public void setMg_url(ArrayList mg_url) {
		this.mg_url = mg_url;
	}
	
	public boolean isMyBoard() {
		return isMyBoard;
	}

	public void setMyBoard(boolean isMyBoard) {
		this.isMyBoard = isMyBoard;
	}
	
	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	public ArrayList<String> getPracon_name() {
		return pracon_name;
	}

	public String getShare_count() {
		return share_count;
	}
	
	public void setPracon_name(ArrayList pracon_name) {
		this.pracon_name = pracon_name;
	}

	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}

	/**
	 * Returning 0 tells the Android framework that the flattened content holds no file
	 * descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		readObject(dest, this);
	}

	/**
	 * The framework calls createFromParcel to rebuild a post, so the no-argument constructor must
	 * stay available.
	 */
	public static final Parcelable.Creator<BlackboardInfoNEW> CREATOR = new Creator<BlackboardInfoNEW>() {
		public BlackboardInfoNEW createFromParcel(Parcel source) {
			BlackboardInfoNEW mMember = new BlackboardInfoNEW();
			writeObject(source, mMember);
			return mMember;
		}

		// The framework uses this to allocate typed arrays when unparceling; every slot starts as
		// null.
		public BlackboardInfoNEW[] newArray(int size) {
			return new BlackboardInfoNEW[size];
		}
	};
}
