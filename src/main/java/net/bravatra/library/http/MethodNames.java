/*
 * Holds the server base addresses and the request paths used with them, as string constants. Most
 * entries are paths under service/; a few are ?act= query strings. HOST_ADDRESS and
 * HOST_ADDRESS_BAIKE read the kids.server system property once, when the class is initialized, so
 * setting the property later changes neither address. The other entries are literal constants that
 * Java inlines into the classes using them, so editing one means rebuilding those classes as well.
 */
package net.bravatra.library.http;

public class MethodNames {
    /**
     * Two login scripts exist side by side, and the version in the file name picks which one
     * handles the request.
     */
    public static final String NEW_METHOD_LOGIN = "service/login.v2.2.30.php";
    public static final String METHOD_LOGIN = "service/login.php";
    public static final String METHOD_GET_CODE = "service/code.v2.2.15.php";
    public static final String METHOD_REGISTER = "service/register.php";
    public static final String METHOD_REGISTER_NEW = "service/register_new.php";
    public static final String METHOD_FAXIAN_DATA = "service/findlist.php";
    /**
     * A query string rather than a path, like METHOD_NEW_ZAN and METHOD_NEW_REVIEW. Appended to
     * the default HOST_ADDRESS_BAIKE it gives .../index.php?act=newbaike.
     */
    public static final String METHOD_EDUCATIONDATA = "?act=newbaike";
    public static final String METHOD_UPDATE_USERINFO = "service/upuserinfo.php";
    public static final String METHOD_BACK_PHONE = "service/backphone.php";
    public static final String METHOD_APPLY_CLASS = "service/apply_class.php";
    public static final String METHOD_COME_IN_CLASS = "service/come_in_class.php";
    public static final String METHOD_GET_INVITE_CLASS_CODE = "service/class_code.php";
    public static final String METHOD_GET_USER_INFO = "service/get_userinfo.php";
    public static final String METHOD_POST_INVITE = "service/invite.php";
    /**
     * The version is written v.2.2.13 here, with an extra dot, and it has to match the server file
     * name exactly.
     */
    public static final String METHOD_GET_NOTIC_INFO = "service/get_notic_info.v.2.2.13.php";
    public static final String METHOD_GET_NOTIC_LIST = "service/get_notic_list.php";
    public static final String METHOD_POST_SIGN = "service/postsign.php";
    public static final String METHOD_BINDING_KIDS = "service/binding_kids.php";
    /**
     * The only path here that lies outside service/ and outside the ?act= form.
     */
    public static final String METHOD_CHECK_UPDATE = "downloadAndroid/ver.php";
    public static final String METHOD_SEND_SHARE_SUCCESS = "service/share.php";
    public static final String METHOD_POST_DELSIGN = "service/delsign.php";
    public static final String METHOD_GET_SHOP = "service/get_shop.v2.2.9.php";

    // 公告
    public static final String METHOD_SEND_MESSAGE = "service/postnotic.php";
    public static final String METHOD_DELETE_NOTIC = "service/delnotice.php";
    public static final String METHOD_UPLOAD_IMG = "service/uploadingimg.php";

    // The setting kids.server (for example http://127.0.0.1:8080/) points both addresses at another server.
    public static final String HOST_ADDRESS = new String(System.getProperty("kids.server", "https://www.app-server.example/"));

    public static final String HOST_ADDRESS_BAIKE = new String(System.getProperty("kids.server") == null ? "https://api.wiki-server.example/index.php" : System.getProperty("kids.server") + "index.php");
    public final static String METHOD_GET_LEAVE_MESSAGE_LIST = "service/leaveboardcon.php";
    public final static String METHOD_GET_LEAVE_MESSAGE_BOARD_LIST = "service/subjoin.php";
    public final static String METHOD_GET_MY_LEAVE_MESSAGE_LIST = "service/myboardcomment.php";// 我的留言
    public final static String METHOD_SEND_LEAVE_MESSAGE = "service/setleaveboard.php";// 发送留言
    public static final String METHOD_GET_IMAGE_URL = "service/geturlimg.php";// 图片路径
    public static final String METHOD_GET_VIDEO = "service/getvideo2.2.4.php";

    public static final String METHOD_GET_ASK_URL = "service/ask.php";// 联系我们
    public static final String METHOD_GET_FEED_BACK_URL = "service/feedbackurl.php";// 意见反馈
    public final static String METHOD_PUBLISH_DIARY = "service/setsonblog.php";// 发布宝贝档案日记
    public final static String METHOD_PUBLISH_GUDU = "service/setfind.php";// 发布发现下面的孤独
    public final static String METHOD_ZAN_GUDU = "service/setzan.php";// 发现孤独点赞
    public final static String METHOD_COMMENT_GUDU = "service/setcomment.php";// 评论孤独
    public final static String METHOD_FEED_BACK = "service/feedback.php";// 意见反馈
    /**
     * The same path as METHOD_SEND_SHARE_SUCCESS, so both names reach one script; editing one
     * constant leaves the other unchanged.
     */
    public final static String METHOD_GET_SHARE_BLACKBOARD_URL = "service/share.php";// 黑板报分享url
    public final static String METHOD_PUBLISH_BLACKBOARD = "service/setboard.php";// 发布黑板报
    public static final String METHOD_GET_ACTIVE_URL = "service/active.php";// 获取链接
    public static final String METHOD_GET_FIND_URL = "service/find.php";// 发现
    public static final String METHOD_SEND_PHONE_TOKEN = "service/posttoken.php";// 推送的key
    public static final String METHOD_GET_SEND_SMS_INFO = "service/get_send_info.php";// 发送短信的数据请求
    public static final String METHOD_GET_AT_LIST = "service/leftlist.php";// 左label的点击事件
    public static final String METHOD_GET_CHECK_HISTORICAL_FOR_PARENT = "service/getsonsign.php";// 签到记录
    public static final String METHOD_GET_CHECK_HISTORICAL_FOR_TEACHER = "service/signinfo.php";// 签到历史查询获取老师端信息
    public static final String METHOD_ADDRESS_LIST = "service/addresslist.php"; // 获取通讯录ArrayList
    public static final String METHOD_GET_DOCTOR_LIST = "service/get_doctor_list.php";// 医生列表
    /**
     * The delete, list, comment, praise-cancel and view-count blackboard paths all end in v2.2.13,
     * while METHOD_BLACKBOARD_DETAILS has no version.
     */
    public final static String METHOD_DELETE_BLACKBOARD = "service/delboard.v2.2.13.php";// 删除黑板报


    /**
     * 获取宝宝日记列表
     */
    public final static String METHOD_GET_BABY_DIARY_LIST = "service/sonbloglist.php";
    public final static String METHOD_GET_UNREAD_HINT = "service/unreadall.php";

    /**
     * Has the same script name as METHOD_PUBLISH_BLACKBOARD plus a v2.2.20 suffix, so the two
     * constants address different scripts.
     */
    public static final String METHOD_SEND_BOARD_NEW = "service/setboard.v2.2.20.php"; // 新增黑板报

    /**
     * 新增系统消息
     */
    public final static String METHOD_NEW_ZAN = "?act=newzan";
    public final static String METHOD_NEW_REVIEW = "?act=newreview";

    public final static String METHOD_BLACKBOARD_LIST = "service/boardlist.v2.2.13.php";// 黑板报列表
    public final static String METHOD_POST_NEW_ORDER = "service/weixin_order.v2.2.11.php";// 微信购买
    public final static String METHOD_BLACKBOARD_DETAILS = "service/boardcon.php";// 获取黑板报详情
    public final static String METHOD_COMMENT_BLACKBOARD = "service/interact.v2.2.13.php";// 评论黑板报
    public final static String METHOD_CANCEL_PRAISE = "service/delzan.v2.2.13.php";// 取消赞
    public final static String METHOD_POST_ORDER = "service/post_order.php";// 购买
    public final static String METHOD_GET_MESSAGE_DETAILS = "service/msgcon.php";// 获取消息详情
    public static final String METHOD_BINDING_INFO = "service/binding_info.v2.2.15.php";
    public final static String METHOD_BLACKBOARD_ADD_COUNT = "service/views.v2.2.13.php";

    public final static String METHOD_GET_SON_INFO = "service/getsoninfo.php";// 获取宝宝详情
    /**
     * 统计/查看用户的签到情况
     */
    public final static String METHOD_STATISTICS = "service/countsign.php";
    /**
     * Of the two payment notification paths, only the Alipay one sits a level deeper, under
     * service/alipay/.
     */
    public static final String METHOD_WX_PAY_NOTIFY = "service/wx_notify.php"; // 微信推送
    public static final String METHOD_ALIPAY_PAY_NOTIFY = "service/alipay/alipay_notify.php";  // 支付宝推送
    /**
     * A third name for service/upuserinfo.php, alongside METHOD_UPDATE_USERINFO and
     * METHOD_UPUSERINFO.
     */
    public static final String METHOD_UPUHEADERPIC = "service/upuserinfo.php";
    public static final String METHOD_GET_VIDEO_VIP_STATUS = "service/get_video_vip_status.php";
    public final static String METHOD_GET_MESSAGE_LIST = "service/systemMsgList.php";
    /**
     * 更新用户数据
     **/
    public static final String METHOD_UPUSERINFO = "service/upuserinfo.php";
    public static final String METHOD_GET_STATUS = "service/getstatus.php";
}
