package net.bravatra.library.easemob;

/**
 * Same shape as the domain VideoEntity; fields are public and unchecked, and default to 0 or null.
 */
public class VideoEntity {
	public String title;// 显示的视频文件名
	public String filePath;// 视频文件全名称路径
	public int size;// 视频文件大小
	public int duration;// 时长
	public int ID;// 视频文件ID
}
