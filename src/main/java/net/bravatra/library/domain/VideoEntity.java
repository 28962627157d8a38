package net.bravatra.library.domain;

/**
 * Mutable holder with public fields and no checks; size and duration stay 0 until set.
 */
public class VideoEntity {
	public String title;// 显示的视频文件名
	public String filePath;// 视频文件全名称路径
	public int size;// 视频文件大小
	public int duration;// 时长
	public int ID;// 视频文件ID
}
