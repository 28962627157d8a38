package cn.com.ixvemex.kids.common;

/**
 * 文件路径与文件名。
 */
public class ConstUrl {
    /** 拍照时相机写入的文件名（外部存储根目录下） */
    public static final String TAKE_PHOTO_FILE_NAME = "kids_take_photo.jpg";
}
