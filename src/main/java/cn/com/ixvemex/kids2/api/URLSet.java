package cn.com.ixvemex.kids2.api;

import com.rdxer.xxlibrary.HTTPUtils.URLInfo;

import net.bravatra.library.http.MethodNames;

/**
 * 新版接口：每个调用一个地址，都在API的基础地址下。
 */
public class URLSet {
    private static URLInfo url(String path) {
        return new URLInfo(API.getApi().getBaseURL(), path);
    }

    // 账号
    public static final URLInfo login = url(MethodNames.NEW_METHOD_LOGIN);
    public static final URLInfo upuserinfo = url(MethodNames.METHOD_UPUSERINFO);
    public static final URLInfo system_device_info = url("service/system_device_info.php");
    public static final URLInfo launch_ad = url("service/launch_ad.php");
    public static final URLInfo getStatus = url(MethodNames.METHOD_GET_STATUS);

    // 摄像头设备绑定
    public static final URLInfo get_binding_device = url("service/get_binding_device.php");
    public static final URLInfo binding_smscode = url("service/binding_smscode.php");
    public static final URLInfo binding_device = url("service/binding_device.php");
    public static final URLInfo binding_new_device = url("service/binding_new_device.php");

    // 看看
    public static final URLInfo getKanKanList = url("service/kankanlist.php");
    public static final URLInfo getPersonalCenterKanKanList = url("service/personal_kankanlist.php");
    public static final URLInfo getHotKanKanList = url("service/hot_kankanlist.php");
    public static final URLInfo loadContribution = url("service/contribution.php");
    public static final URLInfo interact = url(MethodNames.METHOD_COMMENT_BLACKBOARD);
    public static final URLInfo delboard = url(MethodNames.METHOD_DELETE_BLACKBOARD);
    public static final URLInfo createKanKan = url("service/createkankan.php");
    public static final URLInfo looksshare = url("service/looksshare.php");
    public static final URLInfo index_banner = url("service/index_banner.php");
    public static final URLInfo getSchoolList = url("service/schoollist.php");
    public static final URLInfo getSchoolInfoList = url("service/school_video_list.php");
    public static final URLInfo getLCDeviceInfo = url("service/lc_device_info.php");
    public static final URLInfo getKanKanDetail = url("service/kankandetail.php");
    public static final URLInfo myguducomment = url("service/myguducomment.php");
    public static final URLInfo mykankancomment = url("service/mykankancomment.php");
    public static final URLInfo findstatistics = url("service/findstatistics.php");

    // 直播
    public static final URLInfo get_live_list = url("service/get_live_list.php");
    public static final URLInfo get_live = url("service/get_live.php");
    public static final URLInfo weixin_live_order = url("service/weixin_live_order.php");

    // 家长发现
    public static final URLInfo get_discover_parents_classify = url("service/get_discover_parents_classify.php");
    public static final URLInfo get_discover_parents_list = url("service/get_discover_parents_list.php");
    public static final URLInfo get_discover_parents_details = url("service/get_discover_parents_details.php");

    // 教师成长
    public static final URLInfo get_courseware_list = url("service/get_courseware_list.php");
    public static final URLInfo get_courseware_details = url("service/get_courseware_details.php");
    public static final URLInfo get_video_study_list = url("service/get_video_study_list.php");
    public static final URLInfo get_video_study_details = url("service/get_video_study_details.php");
    public static final URLInfo get_management_system_list = url("service/get_management_system_list.php");
    public static final URLInfo get_management_system_details = url("service/get_management_system_details.php");
    public static final URLInfo get_huanchuang_list = url("service/get_huanchuang_list.php");
    public static final URLInfo get_huanchuang_details = url("service/get_huanchuang_details.php");
    public static final URLInfo get_courseware_classify = url("service/get_courseware_classify.php");
    public static final URLInfo get_video_study_classify = url("service/get_video_study_classify.php");
    public static final URLInfo get_management_system_classify = url("service/get_management_system_classify.php");
    public static final URLInfo get_huanchuang_classify = url("service/get_huanchuang_classify.php");
    public static final URLInfo course_style = url("service/course_style.php");
    public static final URLInfo course_by_style = url("service/course_by_style.php");
    public static final URLInfo get_art_comment = url("service/get_art_comment.php");
    public static final URLInfo set_art_comment = url("service/set_art_comment.php");
    public static final URLInfo set_art_zan = url("service/set_art_zan.php");
}
