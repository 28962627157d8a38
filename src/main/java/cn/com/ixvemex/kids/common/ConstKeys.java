package cn.com.ixvemex.kids.common;

/**
 * 界面之间传递结果用的请求码。
 */
public class ConstKeys {
    /** 拍照 */
    public static final int IMAGE_CAPTURE = 101;
    /** 从相册选图 */
    public static final int IMAGE_PICK = 102;
}
