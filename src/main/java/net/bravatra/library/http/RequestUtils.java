/*
 * Builds request parameters for the app's server endpoints and starts an asynchronous request for
 * each. Almost every public helper fills a LinkedHashMap, usually adding the user id, session or
 * class id read from the OperateSharePreferences singleton at call time. It then passes the map to
 * one of the two httpRequest overloads, which create an HttpRequestTask, call execute on it with
 * the map, and return it. Image uploads go through uploadImg and UploadImagesRequest instead. The
 * class keeps no state of its own, so helpers can be called in any order.
 */
package net.bravatra.library.http;

import android.content.Context;

import cn.com.ixvemex.kids.common.OperateSharePreferences;

import java.io.File;
import java.util.LinkedHashMap;

import net.bravatra.library.task.AsyncTask;
import net.bravatra.library.utils.ContextUtils;
import net.bravatra.library.utils.Log;

/**
 * All members are static and there are no fields. Each helper rebuilds its map from scratch, so
 * nothing carries over between calls except what the preferences singleton holds. Every helper
 * except httpRequest itself ignores the task that httpRequest returns, so its callers get no
 * handle to the request.
 */
public class RequestUtils {

    /**
     * Host-less overload: HttpRequestTask gets only the relative method path and decides the host
     * itself. The listener and the show_dialog flag go to the task unchanged. The task is returned
     * after execute has been called, so callers receive a request that is already started, not one
     * to start.
     */
    public static AsyncTask httpRequest(Context context, String httpMethod, String method,
                                        RequestListener listener, boolean show_dialog, LinkedHashMap<String, Object> params) {
        HttpRequestTask executeTask = new HttpRequestTask(context, httpMethod, method,
                listener, show_dialog);
        // The map is handed to execute as the task's single argument. It is not copied here, so
        // the task works on the caller's map.
        executeTask.execute(params);
        return executeTask;
    }

    /**
     * Same as the overload above, except that the host is passed explicitly. In this class only
     * the four encyclopedia helpers (educationData, educationList, baikeZan, newreview) use it.
     * They pass MethodNames.HOST_ADDRESS_BAIKE as the host and a query string starting with
     * "?act=" as the method.
     */
    public static AsyncTask httpRequest(Context context, String httpMethod, String host, String method,
                                        RequestListener listener, boolean show_dialog, LinkedHashMap<String, Object> params) {
        HttpRequestTask executeTask = new HttpRequestTask(context, httpMethod, host, method,
                listener, show_dialog);
        executeTask.execute(params);
        return executeTask;
    }

    /**
     * Upload path that does not use httpRequest. It builds one map of text fields and one map of
     * files and gives both to UploadImagesRequest, with the dialog flag fixed to false. execute is
     * called with no arguments and the request object is not returned, so the three uploadImgFor
     * wrappers cannot reach it either.
     */
    public static void uploadImg(Context context, RequestListener listener, String user_id, String cat, File img) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        // A null user_id leaves the key out entirely, rather than sending a null value.
        // uploadImgForRegister and uploadImgForPublish rely on this when they pass null. cat, on
        // the other hand, is always put, even when it is null.
        if (user_id != null) {
            param.put("user_id", user_id);
        }
        param.put("cat", cat);
        // The file map always has exactly one entry, under the key "img". A null img is still put
        // as that entry's value.
        LinkedHashMap<String, File> imgs = new LinkedHashMap<>();
        imgs.put("img", img);
        UploadImagesRequest uploadImagesRequest = new UploadImagesRequest(context, param, imgs, listener, false);
        uploadImagesRequest.execute();
    }

    /**
     * Shared list query behind getBlackBoardList, getMyBlackBoardList and getDiaryDietList. The
     * user id comes from preferences, the page size is fixed at the string "12", and f_name and
     * cat are taken as given. For example, getMyBlackBoardList(ctx, l, "3") sends page "3",
     * pageCount "12", the board f_name and cat "1".
     */
    public static void getList(Context context, RequestListener listener, String page, String f_name, String cat) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("user_id", OperateSharePreferences.getInstance().getUserId());
        param.put("page", page);
        param.put("pageCount", "12");
        param.put("f_name", f_name);
        param.put("cat", cat);
        // Requests go out in the order the helpers are called. Nothing here waits for an earlier
        // request to finish.
        httpRequest(context, "POST", "service/boardlist.v2.2.13.php", listener, false, param);
    }

    /**
     * Sends the stored user id and the caller's pid. Every field is put unconditionally, so a null
     * pid becomes an entry with a null value.
     */
    public static void viewsCountAdd(Context context, RequestListener listener, String pid) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("user_id", OperateSharePreferences.getInstance().getUserId());
        param.put("pid", pid);
        httpRequest(context, "POST", "service/views.v2.2.13.php", listener, false, param);
    }

    /**
     * Common body for publishBlackBoard and publishDiet. All eight fields are put even when an
     * argument is null, because LinkedHashMap accepts null values; how the task encodes such
     * entries is up to HttpRequestTask. The keys keep their insertion order, which matters if the
     * task iterates over them.
     */
    public static void publish(Context context, RequestListener listener, String title, String content, String cat, String accessory, String locations, String f_name, String lift) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("user_id", OperateSharePreferences.getInstance().getUserId());
        param.put("title", title);
        param.put("content", content);
        param.put("cat", cat);
        param.put("accessory", accessory);
        param.put("locations", locations);
        param.put("f_name", f_name);
        param.put("lift", lift);
        httpRequest(context, "POST", "service/setboard.php", listener, false, param);
    }

    /**
     * Sends only phone and password: no stored user id or session, since the user may not be
     * logged in yet.
     */
    public static void login(Context context, RequestListener listener, String phone, String password) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("phone", phone);
        param.put("password", password);
        httpRequest(context, "POST", "service/login.v2.2.30.php", listener, false, param);
    }

    /**
     * Adds a device identifier taken from ContextUtils.getIMEI(context), the fixed DeviceToken
     * "android" and the stored session. The verification code, invitation code and relation are
     * always put; photo is added only when it is non-null.
     */
    public static void register(Context context, RequestListener listener, String phone, String password, String code,
                                String invitation_code, String relation, String photo) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("phone", phone);
        param.put("password", password);
        param.put("phone_id", ContextUtils.getIMEI(context));
        param.put("DeviceToken", "android");
        param.put("session", OperateSharePreferences.getInstance().getUserSession());
        param.put("code", code);
        param.put("invitation_code", invitation_code);
        param.put("relation", relation);
        if (null != photo) {
            param.put("photo", photo);
        }
        httpRequest(context, "POST", "service/register.php", listener, false, param);
    }

    /**
     * Differs from register in its fields. It sends type and email, and omits phone_id,
     * DeviceToken, invitation_code and relation. photo is optional as in register, while email is
     * always put, even when null.
     */
    public static void registerNew(Context context, RequestListener listener, String phone, String password, String type, String code, String photo, String email) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("phone", phone);
        param.put("password", password);
        param.put("type", type);
        param.put("code", code);
        param.put("session", OperateSharePreferences.getInstance().getUserSession());
        if (null != photo) {
            param.put("photo", photo);
        }
        param.put("email", email);
        httpRequest(context, "POST", "service/register_new.php", listener, false, param);
    }

    /**
     * The phone number goes under the key "phoneNumber", not "phone" as in login and register.
     */
    public static void getCode(Context context, RequestListener listener, String phone) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("phoneNumber", phone);
        httpRequest(context, "POST", "service/code.v2.2.15.php", listener, false, param);
    }

    /**
     * Note the argument order: passcode comes before the listener, unlike most helpers here. Sends
     * the pass code together with the stored user id.
     */
    public static void getBINDING_INFO(Context context, String passcode, RequestListener listener) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("pass_code", passcode);
        param.put("user_id", OperateSharePreferences.getInstance().getUserId());
        httpRequest(context, "POST", "service/binding_info.v2.2.15.php", listener, false, param);
    }

    /**
     * Registration upload: no user id, because uploadImg drops a null user_id, and cat is "2".
     */
    public static void uploadImgForRegister(Context context, RequestListener listener, File img) {
        uploadImg(context, listener, null, "2", img);
    }

    /**
     * Concatenating with the empty string turns the stored id into a String that is never null.
     * uploadImg therefore always includes user_id on this path, with cat "0".
     */
    public static void uploadImgForUpdate(Context context, RequestListener listener, File img) {
        uploadImg(context, listener, "" + OperateSharePreferences.getInstance()
                .getUserId(), "0", img);
    }

    /**
     * Publish upload: like the registration variant, it sends no user id, but cat is "1".
     */
    public static void uploadImgForPublish(Context context, RequestListener listener, File img) {
        uploadImg(context, listener, null, "1", img);
    }

    /**
     * Several helpers share this endpoint and are told apart by cat: findPassword sends "2",
     * updatePassword "1", updateNickname "3" and setOccupation "11", while classCheckList and
     * updateHeaderPic take cat from the caller. This variant sends the session and captcha instead
     * of a user id.
     */
    public static void findPassword(Context context, RequestListener listener, String phone, String password, String code) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("phone", phone);
        param.put("new_password", password);
        param.put("session", OperateSharePreferences.getInstance().getUserSession());
        param.put("captcha", code);
        param.put("cat", "2");
        httpRequest(context, "POST", "service/upuserinfo.php", listener, false, param);
    }

    /**
     * Shares the endpoint with findPassword; cat "3" selects this operation, and the stored user
     * id identifies the account.
     */
    public static void updateNickname(Context context, RequestListener listener, String nickname) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("user_id", OperateSharePreferences.getInstance().getUserId());
        param.put("nickname", nickname);
        param.put("cat", "3");
        httpRequest(context, "POST", "service/upuserinfo.php", listener, false, param);
    }

    /**
     * Both passwords go under separate keys in the same request, with cat "1" on the shared
     * endpoint.
     */
    public static void updatePassword(Context context, RequestListener listener, String old_password, String new_password) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("user_id", OperateSharePreferences.getInstance().getUserId());
        param.put("old_password", old_password);
        param.put("new_password", new_password);
        param.put("cat", "1");
        httpRequest(context, "POST", "service/upuserinfo.php", listener, false, param);
    }

    /**
     * Differs from getMyBlackBoardList only in cat ("0" here, "1" there); the f_name escape string
     * is identical in both.
     */
    public static void getBlackBoardList(Context context, RequestListener listener, String page) {
        getList(context, listener, page, "\u9ed1\u677f\u62a5", "0");
    }

    /**
     * Same f_name as getBlackBoardList, with cat "1".
     */
    public static void getMyBlackBoardList(Context context, RequestListener listener, String page) {
        getList(context, listener, page, "\u9ed1\u677f\u62a5", "1");
    }

    /**
     * Uses the second f_name escape string, the same one publishDiet and publishDietNew send, with
     * cat "0".
     */
    public static void getDiaryDietList(Context context, RequestListener listener, String page) {
        getList(context, listener, page, "\u6bcf\u65e5\u98df\u8c31", "0");
    }

    /**
     * Fetches a single item by the caller's id; the stored user id is sent along with it.
     */
    public static void getBlackBoardDetails(Context context, RequestListener listener, String id) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("user_id", OperateSharePreferences.getInstance().getUserId());
        param.put("id", id);
        httpRequest(context, "POST", "service/boardcon.php", listener, false, param);
    }

    /**
     * The content argument is passed twice, as both title and content, because this method has no
     * title parameter. f_name is fixed to the same string getBlackBoardList queries with.
     */
    public static void publishBlackBoard(Context context, RequestListener listener, String content, String cat, String accessory, String locations, String lift) {
        publish(context, listener, content, content, cat, accessory, locations, "\u9ed1\u677f\u62a5", lift);
    }

    /**
     * Same shape as publishBlackBoard, but uses the f_name string that getDiaryDietList queries
     * with.
     */
    public static void publishDiet(Context context, RequestListener listener, String content, String cat, String accessory, String locations, String lift) {
        publish(context, listener, content, content, cat, accessory, locations, "\u6bcf\u65e5\u98df\u8c31", lift);
    }

    /**
     * Goes through publish_new, not publish, so it reaches a different endpoint and also sends
     * class_id. This method lists accessory before locations, while publish_new expects locations
     * before accessory; the call reorders them to match. Content again fills both title and
     * content.
     */
    public static void publishDietNew(Context context, RequestListener listener, String content, String cat, String class_id, String accessory, String locations, String lift) {
        publish_new(context, listener, content, content, cat, class_id, locations, accessory, lift, "\u6bcf\u65e5\u98df\u8c31");
    }

    /**
     * Sends the caller's stature, weight and dateline strings as given. No values are parsed or
     * checked here.
     */
    public static void publishDiary(Context context, RequestListener listener, String title, String content, String stature, String weight, String dateline, String accessory) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("user_id", OperateSharePreferences.getInstance().getUserId());
        param.put("title", title);
        param.put("content", content);
        param.put("stature", stature);
        param.put("weight", weight);
        param.put("dateline", dateline);
        param.put("accessory", accessory);
        httpRequest(context, "POST", "service/setsonblog.php", listener, false, param);
    }

    /**
     * Comment and praise use the same endpoint and are told apart by cat: "0" here, "1" in
     * praiseBlackboard.
     */
    public static void commentBlackboard(Context context, RequestListener listener, String board_id, String content) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("content", content);
        params.put("board_id", board_id);
        params.put("cat", "0");
        httpRequest(context, "POST", "service/interact.v2.2.13.php", listener, false, params);
    }

    /**
     * Sends no content field, only the board id with cat "1".
     */
    public static void praiseBlackboard(Context context, RequestListener listener, String board_id) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("board_id", board_id);
        params.put("cat", "1");
        httpRequest(context, "POST", "service/interact.v2.2.13.php", listener, false, params);
    }

    /**
     * Uses its own endpoint and sends no cat, unlike commentBlackboard and praiseBlackboard.
     */
    public static void cancelPraise(Context context, RequestListener listener, String board_id) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("board_id", board_id);
        httpRequest(context, "POST", "service/delzan.v2.2.13.php", listener, false, params);
    }

    /**
     * Sends only the stored user id.
     */
    public static void getUnreadHint(Context context, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        httpRequest(context, "POST", "service/unreadall.php", listener, false, params);
    }

    /**
     * Paged like getList, with the page size fixed at the string "12".
     */
    public static void getMessageList(Context context, RequestListener listener, String page) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("page", page);
        params.put("pageCount", "12");
        httpRequest(context, "POST", "service/systemMsgList.php", listener, false, params);
    }

    /**
     * The id goes under the key "new_id".
     */
    public static void getMessageDetails(Context context, RequestListener listener, String new_id) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("new_id", new_id);
        httpRequest(context, "POST", "service/msgcon.php", listener, false, params);
    }

    /**
     * Paged list for one target: target_id plus page, with page size "12".
     */
    public static void getLeaveMessageList(Context context, RequestListener listener, String target_id, String page) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("target_id", target_id);
        params.put("page", page);
        params.put("pageCount", "12");
        httpRequest(context, "POST", "service/leaveboardcon.php", listener, false, params);
    }

    /**
     * Parameter order is content, title, cat, class_id, locations, accessory, lift, f_name, which
     * differs from publish. Callers must pass arguments by position to match. Besides the class
     * id, it adds a fixed type "android" that publish does not send.
     */
    public static void publish_new(Context context, RequestListener listener, String content, String title, String cat, String class_id, String locations, String accessory, String lift, String f_name) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("user_id", OperateSharePreferences.getInstance().getUserId());
        param.put("content", content);
        param.put("title", title);
        param.put("cat", cat);
        param.put("class_id", class_id);
        param.put("locations", locations);
        param.put("accessory", accessory);
        param.put("lift", lift);
        param.put("type", "android");
        param.put("f_name", f_name);
        httpRequest(context, "POST", "service/setboard.v2.2.20.php", listener, false, param);
    }

    /**
     * Paged with size "12" and no extra filter.
     */
    public static void getLeaveMessageBoardList(Context context, RequestListener listener, String page) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("page", page);
        params.put("pageCount", "12");
        httpRequest(context, "POST", "service/subjoin.php", listener, false, params);
    }

    /**
     * Sends the message text under "content" to the given target id.
     */
    public static void sendLeaveMessage(Context context, RequestListener listener, String target_id, String content) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        // target_id is put exactly as given, even when null.
        params.put("target_id", target_id);
        params.put("content", content);
        httpRequest(context, "POST", "service/setleaveboard.php", listener, false, params);
    }

    /**
     * Another paged list with page size "12".
     */
    public static void getAtList(Context context, RequestListener listener, String page) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("page", page);
        params.put("pageCount", "12");
        httpRequest(context, "POST", "service/leftlist.php", listener, false, params);
    }

    /**
     * Sends only the stored user id.
     */
    public static void getAddressList(Context context, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        httpRequest(context, "POST", "service/addresslist.php", listener, false, params);
    }

    /**
     * Uses the same endpoint as sendShareSuccess. This variant sends only the user id, while
     * sendShareSuccess adds a board_id.
     */
    public static void getShareBlackboardURL(Context context, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        httpRequest(context, "POST", "service/share.php", listener, false, params);
    }

    /**
     * The listener comes last here, after board_id. That order differs from getShareBlackboardURL
     * and most other helpers.
     */
    public static void sendShareSuccess(Context context, String board_id, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("board_id", board_id);
        httpRequest(context, "POST", "service/share.php", listener, false, params);
    }

    /**
     * All four fields are put unconditionally; type and accessory are passed through as strings.
     */
    public static void feedBack(Context context, RequestListener listener, String content, String contact, String type, String accessory) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("content", content);
        params.put("contact", contact);
        params.put("type", type);
        params.put("accessory", accessory);
        httpRequest(context, "POST", "service/feedback.php", listener, false, params);
    }

    /**
     * Shares the endpoint with the cat-based user info updates. The caller chooses cat, and
     * grade_id is added only when it is non-null.
     */
    public static void classCheckList(Context context, RequestListener listener, String cat, String grade_id) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("cat", cat);
        if (null != grade_id) {
            params.put("grade_id", grade_id);
        }
        httpRequest(context, "POST", "service/upuserinfo.php", listener, false, params);
    }

    /**
     * Both ids come from preferences. The class id is read through getUserClassId, and only type
     * is supplied by the caller.
     */
    public static void getSonInfo(Context context, RequestListener listener, String type) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("class_id", OperateSharePreferences.getInstance().getUserClassId());
        params.put("type", type);
        httpRequest(context, "POST", "service/getsoninfo.php", listener, false, params);
    }

    /**
     * Includes the stored class id. postDelsign does not send one.
     */
    public static void postSign(Context context, RequestListener listener, String son_id, String type) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("class_id", OperateSharePreferences.getInstance().getUserClassId());
        params.put("son_id", son_id);
        params.put("type", type);
        httpRequest(context, "POST", "service/postsign.php", listener, false, params);
    }

    /**
     * Sends the user id, son_id and type, but no class_id.
     */
    public static void postDelsign(Context context, RequestListener listener, String son_id, String type) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("son_id", son_id);
        params.put("type", type);
        httpRequest(context, "POST", "service/delsign.php", listener, false, params);
    }

    /**
     * Teacher and parent history queries differ in the id they add: this one sends the stored
     * class id, and getCheckHistoricalForParent sends the stored son id to a different endpoint.
     */
    public static void getCheckHistoricalForTeacher(Context context, RequestListener listener, String year, String month) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("class_id", OperateSharePreferences.getInstance().getUserClassId());
        params.put("year", year);
        params.put("month", month);
        httpRequest(context, "POST", "service/signinfo.php", listener, false, params);
    }

    /**
     * Reads the child id through getUserSonId; year and month are passed through as strings.
     */
    public static void getCheckHistoricalForParent(Context context, RequestListener listener, String year, String month) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("son_id", OperateSharePreferences.getInstance().getUserSonId());
        params.put("year", year);
        params.put("month", month);
        httpRequest(context, "POST", "service/getsonsign.php", listener, false, params);
    }

    /**
     * Shares the cat-based endpoint; the caller supplies both cat and the photo value.
     */
    public static void updateHeaderPic(Context context, RequestListener listener, String cat, String photo) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("cat", cat);
        params.put("photo", photo);
        httpRequest(context, "POST", "service/upuserinfo.php", listener, false, params);
    }

    /**
     * Sends only the stored user id.
     */
    public static void getBabyDiaryList(Context context, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        httpRequest(context, "POST", "service/sonbloglist.php", listener, false, params);
    }

    /**
     * The only helper that forwards a caller-chosen show_dialog. It sends an empty map, not null,
     * so the task always receives a map.
     */
    public static void checkUpdate(Context context, RequestListener listener, boolean show_dialog) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        httpRequest(context, "POST", "downloadAndroid/ver.php", listener, show_dialog, params);
    }

    /**
     * Deletes by board id; the stored user id is sent along with it.
     */
    public static void deleteBlackboard(Context context, RequestListener listener, String board_id) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("board_id", board_id);
        httpRequest(context, "POST", "service/delboard.v2.2.13.php", listener, false, params);
    }

    /**
     * Empty parameter map; the endpoint is called without any user context.
     */
    public static void getActiveURL(Context context, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        httpRequest(context, "POST", "service/active.php", listener, false, params);
    }

    /**
     * Here type is fixed to "2" and the token comes from the caller. This differs from register,
     * which always sends DeviceToken "android".
     */
    public static void sendDeviceToken(Context context, RequestListener listener, String DeviceToken) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("DeviceToken", DeviceToken);
        params.put("type", "2");
        httpRequest(context, "POST", "service/posttoken.php", listener, false, params);
    }

    /**
     * The stored class id is sent under the key "group_id", not "class_id".
     */
    public static void getVideo(Context context, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("group_id", OperateSharePreferences.getInstance().getUserClassId());
        httpRequest(context, "POST", "service/getvideo2.2.4.php", listener, false, params);
    }

    /**
     * idList is sent under "class_id" and title under "subject", with a fixed type "android".
     */
    public static void sendMessage(Context context, RequestListener listener, String title, String content, String idList) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("class_id", idList);
        params.put("subject", title);
        params.put("content", content);
        params.put("type", "android");
        httpRequest(context, "POST", "service/postnotic.php", listener, false, params);
    }

    /**
     * Paged notice list with page size "12".
     */
    public static void getNoticList(Context context, RequestListener listener, String page) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("page", page);
        params.put("pageCount", "12");
        httpRequest(context, "POST", "service/get_notic_list.php", listener, false, params);
    }

    /**
     * Fetches one notice by notice_id for the stored user.
     */
    public static void getNoticInfo(Context context, RequestListener listener, String notice_id) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("notice_id", notice_id);
        httpRequest(context, "POST", "service/get_notic_info.v.2.2.13.php", listener, false, params);
    }

    /**
     * Same keys as getNoticInfo, but sent to the delete endpoint.
     */
    public static void deleteNotice(Context context, RequestListener listener, String notice_id) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("notice_id", notice_id);
        httpRequest(context, "POST", "service/delnotice.php", listener, false, params);
    }

    /**
     * Sends only the stored user id.
     */
    public static void getFeedBackUrl(Context context, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        httpRequest(context, "POST", "service/feedbackurl.php", listener, false, params);
    }

    /**
     * The three text fields are sent as given alongside the stored user id.
     */
    public static void applyClass(Context context, RequestListener listener, String name, String school_name, String class_name) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("name", name);
        params.put("school_name", school_name);
        params.put("class_name", class_name);
        httpRequest(context, "POST", "service/apply_class.php", listener, false, params);
    }

    /**
     * The caller's alias goes under the key "phone_name".
     */
    public static void backPhone(Context context, RequestListener listener, String phone, String alias) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("phone", phone);
        params.put("phone_name", alias);
        httpRequest(context, "POST", "service/backphone.php", listener, false, params);
    }

    /**
     * Empty parameter map, like getActiveURL and getAskUrl.
     */
    public static void getFindUrl(Context context, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        httpRequest(context, "POST", "service/find.php", listener, false, params);
    }

    /**
     * Both arguments, joined by spaces, go to the project's Log.i before the request is built.
     */
    public static void postInvite(Context context, RequestListener listener, String phone_name, String phone_number) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        Log.i(phone_name + "     " + phone_number);
        // The phone_name argument is sent under the key "phone", and phone_number under
        // "phone_name".
        params.put("phone", phone_name);
        params.put("phone_name", phone_number);
        httpRequest(context, "POST", "service/invite.php", listener, false, params);
    }

    /**
     * Sends only the stored user id.
     */
    public static void getInviteClassCode(Context context, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        httpRequest(context, "POST", "service/class_code.php", listener, false, params);
    }

    /**
     * Sends the pass code with the stored user id to the join endpoint.
     */
    public static void comeInClass(Context context, RequestListener listener, String pass_code) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("pass_code", pass_code);
        httpRequest(context, "POST", "service/come_in_class.php", listener, false, params);
    }

    /**
     * Same keys as comeInClass, but sent to the binding endpoint.
     */
    public static void bindSon(Context context, RequestListener listener, String pass_code) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("pass_code", pass_code);
        httpRequest(context, "POST", "service/binding_kids.php", listener, false, params);
    }

    /**
     * Sends only the stored user id.
     */
    public static void getShop(Context context, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        httpRequest(context, "POST", "service/get_shop.v2.2.9.php", listener, false, params);
    }

    /**
     * shop_name is sent under the key "shopname", without an underscore.
     */
    public static void postOrder(Context context, RequestListener listener, String shop_id, String shop_name, String total_price) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("shop_id", shop_id);
        params.put("shopname", shop_name);
        params.put("total_price", total_price);
        httpRequest(context, "POST", "service/post_order.php", listener, false, params);
    }

    /**
     * The listener comes last, after shop_id. Unlike postOrder, only the shop id is sent.
     */
    public static void postNewOrder(Context context, String shop_id, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("shop_id", shop_id);
        httpRequest(context, "POST", "service/weixin_order.v2.2.11.php", listener, false, params);
    }

    /**
     * Sends only the stored user id.
     */
    public static void getVidoVipStatus(Context context, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        httpRequest(context, "POST", "service/get_video_vip_status.php", listener, false, params);
    }

    /**
     * Sends the stored user id plus the id of the user being looked up.
     */
    public static void getUserInfo(Context context, RequestListener listener, String check_uid) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        params.put("check_uid", check_uid);
        httpRequest(context, "POST", "service/get_userinfo.php", listener, false, params);
    }

    /**
     * Sends only the stored user id.
     */
    public static void getsendSmsInfo(Context context, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", OperateSharePreferences.getInstance().getUserId());
        httpRequest(context, "POST", "service/get_send_info.php", listener, false, params);
    }

    /**
     * Empty parameter map.
     */
    public static void getAskUrl(Context context, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        httpRequest(context, "POST", "service/ask.php", listener, false, params);
    }

    /**
     * Empty parameter map.
     */
    public static void getExpertList(Context context, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        httpRequest(context, "POST", "service/get_doctor_list.php", listener, false, params);
    }

    /**
     * The uid comes from the caller, not from preferences. The request goes through the
     * explicit-host overload with the query "?act=newbaike"; how host and query are combined is up
     * to HttpRequestTask.
     */
    public static void educationData(Context context, String uid, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", uid);
        httpRequest(context, "POST", MethodNames.HOST_ADDRESS_BAIKE, "?act=newbaike", listener, false, params);
    }

    /**
     * Uses the same host and query as educationData, with act also sent as a body field. type is
     * the Integer 1, not a String, which the Object-valued map allows.
     */
    public static void educationList(Context context, String uid, String act, String articleId, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", uid);
        params.put("act", act);
        params.put("aid", articleId);
        params.put("type", 1);
        httpRequest(context, "POST", MethodNames.HOST_ADDRESS_BAIKE, "?act=newbaike", listener, false, params);
    }

    /**
     * Uses the query "?act=newzan", and the caller's act is also put into the body. The article id
     * goes under "art_id", and type is the Integer 1.
     */
    public static void baikeZan(Context context, String acticle_id, String act, String uid, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", uid);
        params.put("type", 1);
        params.put("art_id", acticle_id);
        params.put("act", act);
        httpRequest(context, "POST", MethodNames.HOST_ADDRESS_BAIKE, "?act=newzan", listener, false, params);
    }

    /**
     * Uses the query "?act=newreview". Like baikeZan, it sends art_id, act and the Integer type 1,
     * and adds comment and is_close as given.
     */
    public static void newreview(Context context, String acticle_id, String uid, String comment, String act, String is_close, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", uid);
        params.put("art_id", acticle_id);
        params.put("comment", comment);
        params.put("act", act);
        params.put("type", 1);
        params.put("is_close", is_close);
        httpRequest(context, "POST", MethodNames.HOST_ADDRESS_BAIKE, "?act=newreview", listener, false, params);
    }

    /**
     * Both the user and class ids come from the caller. The page size is the Integer 30, not the
     * string "12" the other paged helpers send.
     */
    public static void getStatistics(Context context, String uid, String classId, String page, String time, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", uid);
        params.put("class_id", classId);
        params.put("page", page);
        params.put("pageCount", 30);
        params.put("time", time);
        httpRequest(context, "POST", "service/countsign.php", listener, false, params);
    }

    /**
     * 发现 title list
     *
     * @param context
     * @param uid
     * @param listener
     */
    public static void faxianTitle(Context context, String uid, RequestListener listener) {
        // Uses the same endpoint as faxianList. Integer type 1 selects this query, and faxianList
        // sends type 2.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", uid);
        params.put("type", 1);
        httpRequest(context, "POST", "service/findlist.php", listener, false, params);
    }

    public static void faxianList(Context context, String uid, String catid, String page, RequestListener listener) {
        // Paged with the Integer page size 30, filtered by catid, and type 2 on the shared
        // endpoint.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", uid);
        params.put("catid", catid);
        params.put("page", page);
        params.put("pageCount", 30);
        params.put("type", 2);
        httpRequest(context, "POST", "service/findlist.php", listener, false, params);
    }

    /**
     * 获取图片实际路径 geturlimg.php
     *
     * @param context
     * @param uid
     * @param accessory
     * @param listener
     */
    public static void getImageUrl(Context context, String uid, String accessory, RequestListener listener) {
        // Sends the caller's user id and the accessory value as given.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", uid);
        params.put("accessory", accessory);
        httpRequest(context, "POST", "service/geturlimg.php", listener, false, params);
    }


    /**
     * publishGudu
     *
     * @param context
     * @param listener
     * @param uid
     * @param titile
     * @param content
     * @param accessory
     */
    public static void publishGudu(Context context, String uid, String catid, String titile, String content, String accessory, RequestListener listener) {
        // The titile parameter is sent under the key "title". catid is put even when null.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", uid);
        params.put("catid", catid);
        params.put("content", content);
        params.put("title", titile);
        params.put("accessory", accessory);
        httpRequest(context, "POST", "service/setfind.php", listener, false, params);

    }

    public static void guduZan(Context context, String acticle_id, String uid, RequestListener listener) {
        // The article id goes under the key "id".
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", uid);
        params.put("id", acticle_id);
        httpRequest(context, "POST", "service/setzan.php", listener, false, params);
    }

    /***
     *发现页文章评论
     * /service/setcomment.php
     *
     * @param context
     * @param acticle_id
     * @param uid
     * @param comment
     * @param listener
     */
    public static void guduComment(Context context, String acticle_id, String uid, String comment, RequestListener listener) {
        // Sends the comment text under "content" and the article id under "id", the same key
        // guduZan uses.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", uid);
        params.put("id", acticle_id);
        params.put("content", comment);
        httpRequest(context, "POST", "service/setcomment.php", listener, false, params);
    }

    /**
     * 设置职业
     *
     * @param context
     * @param listener
     * @param user_id
     * @param occupation
     */
    public static void setOccupation(Context context, RequestListener listener, String user_id, String occupation) {
        // The user id comes from the caller instead of preferences; cat "11" selects this update
        // on the shared endpoint.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", user_id);
        params.put("occupation", occupation);
        params.put("cat", "11");
        httpRequest(context, "POST", "service/upuserinfo.php", listener, false, params);
    }

    /**
     * 获取自己发的状态
     *
     * @param context
     * @param listener
     * @param user_id
     */
    public static void getStatus(Context context, RequestListener listener, String user_id, String type) {
        // type is optional; when it is null the key is left out rather than sent as a null value.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", user_id);
        if (type != null) {
            params.put("type", type);
        }
        httpRequest(context, "POST", "service/getstatus.php", listener, false, params);
    }

    public static void getMyLeaveMessageList(Context context, String UID, String page, RequestListener listener) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Paged by page only. Unlike the other paged helpers, it sends no pageCount.
        params.put("user_id", UID);
        params.put("page", page);
        httpRequest(context, "POST", "service/myboardcomment.php", listener, false, params);
    }
}
