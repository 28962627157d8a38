/*
 * Keeps app settings and signed-in user data in three private SharedPreferences files, reached
 * through one lazily created shared instance. Most string fields in the user file have both key
 * and value passed through crypto.encrypt when written. Their getters encrypt the key name again
 * to find the entry, then decrypt what they read. Login, conflict, video, device-token and
 * join-class values sit in the same file unencrypted. The net file holds network state, guide and
 * version values, and the kids file holds guide flags and the user code, all in plain form; every
 * write goes through commit.
 */
package cn.com.ixvemex.kids.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import net.bravatra.library.utils.Crypto;

/**
 * @Description: SharedPreferences操作封装类
 */
public class OperateSharePreferences {
    private final String TAG = OperateSharePreferences.class.getSimpleName();

    /**
     * Names handed to getSharedPreferences; each opens a separate store, so a key written to one
     * file is not visible to reads on another even if the key text matches.
     */
    private final String SP_FILE_NAME_USER = "aldif";
    private final String SP_FILE_NAME_NET = "net";
    private final String SP_FILE_KIDS = "kids";

    /**
     * Plain key names; for encrypted entries these strings are only inputs to crypto.encrypt, so
     * the key actually stored on disk is the encrypted form, not this text.
     */
    private final String SP_LOGIN_STATE = "isLogin";
    private final String SP_USER_ID = "userId";
    private final String SP_USER_TYPE = "type";
    private final String SP_USER_NAME = "userName";
    private final String SP_USER_NICKNAME = "userNickname";
    private final String SP_USER_PASSWORD = "password";
    private final String SP_USER_IMAGE = "image";
    private final String SP_USER_SEX = "sex";
    private final String SP_USER_PHONE = "phone";
    private final String SP_USER_EMAIL = "email";
    private final String SP_USER_SON_RELATION = "sonrelation";
    private final String SP_USER_CLASS_ID = "class_id";
    private final String SP_USER_LOCATION = "location";
    private final String SP_USER_GROUP_ID = "groupid";
    private final String SP_USER_ADMIN_ID = "adminid";
    private final String SP_APPY_CLASS = "appyClass";
    private final String SP_USER_SON_ID = "sonid";
    private final String SP_CREATE_CLASS_NAME = "createClassName";

    private final String SP_USER_LOCATION_ADDRESS = "location";
    private final String SP_USER_LOCATION_LATITUDE = "Latitude";
    private final String SP_USER_LOCATION_LONGITUDE = "Longitude";
    private final String SP_USER_LOCATION_CITY = "city";
    private final String SP_USER_LOCATION_DISTRICT = "district";

    private final String SP_FATHER_PHOTO = "father";
    private final String SP_MOTHER_PHOTO = "mother";
    private final String SP_BABY_PHOTO = "baby";

    private final String SP_USER_LAST_OPEN = "lastOpen";
    private final String SP_USER_SESSION = "session";
    private final String SP_USER_CODE = "userCode";

    /**
     * IS_SEND_DEVICETOKEN, IS_CONNECTION_CONFLICT, IS_HAVE_VIDO and JOIN_CLASS are used
     * unencrypted in the user file, HAS_NET and NETWORK_TYPE in the net file, and the two guide
     * keys in the kids file.
     */
    private final String IS_SEND_DEVICETOKEN = "send_devicetoken";
    private final String IS_SHOW_GUIDE_CHECK = "isShowGuideCheck";
    private final String IS_SHOW_GUIDE_MAIN = "isShowGuideMain";
    private final String IS_CONNECTION_CONFLICT = "isConnectionConflict";
    private final String IS_HAVE_VIDO = "isHaveVido";
    private final String JOIN_CLASS = "joinClass";
    private final String HAS_NET = "hasNet";
    private final String NETWORK_TYPE = "networktype";

    /**
     * Read and written as an int in the net file, so clear() does not reset it.
     */
    private final String SP_VERSION = "versionCode";

    //    新手指引
    private final String IS_GUIDE = "guide";

    /**
     * Used only through crypto.encrypt, for the constellation entry in the user file.
     */
    private final String key_Constellation = "key_Constellation";

    /**
     * Holds login state and the encrypted profile, location, photo and session entries; clear()
     * empties only this file.
     */
    private SharedPreferences mUserInfoSharedPreferences;

    /**
     * Holds network type, connectivity, guide and version values, none of them encrypted.
     */
    private SharedPreferences mNetWorkSharedPreferences;

    /**
     * Holds the guide flags and the user code, none of them encrypted.
     */
    private SharedPreferences kidsSharedPreferences;

    /**
     * Set once by getInstance and then kept for the life of the process.
     */
    private static OperateSharePreferences instance;

    /**
     * Shared by every encrypted accessor; a getter can only find an entry if encrypting the key
     * name here gives the same text the setter stored under.
     */
    private Crypto crypto;

    /**
     * Builds the instance on first call from BaseApplication's context rather than a caller's, so
     * later calls from any screen return the same object and the same three preference handles.
     */
    public static OperateSharePreferences getInstance() {
        if (instance == null) {
            instance = new OperateSharePreferences(BaseApplication.getAppContext());
        }
        return instance;
    }

    private OperateSharePreferences(Context context) {
        // Created before the files are opened because every encrypted setter and getter below goes
        // through it.
        crypto = new Crypto("<crypto-key>");
        mUserInfoSharedPreferences = context.getSharedPreferences(SP_FILE_NAME_USER, Context.MODE_PRIVATE);
        mNetWorkSharedPreferences = context.getSharedPreferences(SP_FILE_NAME_NET, Context.MODE_PRIVATE);
        kidsSharedPreferences = context.getSharedPreferences(SP_FILE_KIDS, Context.MODE_PRIVATE);
    }

    public void setConstellation(String value) {

        Editor editor = mUserInfoSharedPreferences.edit();
        // Both the key name and the value are encrypted before storing, so the entry cannot be
        // read back with the plain key_Constellation text.
        editor.putString(crypto.encrypt(key_Constellation), crypto.encrypt(value));
        editor.commit();
    }

    public String getConstellation() {
        // The default is encrypted like a stored value so the single decrypt call handles both the
        // saved case and the unset case, which is meant to yield "0".
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(key_Constellation), crypto.encrypt("0")));
    }


    /**
     * @param isLogined 是否登录
     */
    public void saveIsLogined(boolean isLogined) {
        // commit writes synchronously to disk before returning; its boolean result is not checked
        // here.
        mUserInfoSharedPreferences.edit().putBoolean(SP_LOGIN_STATE, isLogined).commit();
    }


    public boolean IsLogined() {
        // Returns false until saveIsLogined(true) has been called, and again after clear() removes
        // the entry.
        return mUserInfoSharedPreferences.getBoolean(SP_LOGIN_STATE, false);
    }


    public void saveIsConnectionConflict(boolean isLogined) {
        mUserInfoSharedPreferences.edit().putBoolean(IS_CONNECTION_CONFLICT, isLogined).commit();
    }


    public boolean IsConnectionConflict() {
        return mUserInfoSharedPreferences.getBoolean(IS_CONNECTION_CONFLICT, false);
    }

    /***
     * @param isLogined 是否有视频
     */
    public void saveIsHaveVideo(boolean isLogined) {
        mUserInfoSharedPreferences.edit().putBoolean(IS_HAVE_VIDO, isLogined).commit();
    }


    public boolean IsHaveVideo() {
        // Unlike the other flags this one defaults to true when nothing has been saved.
        return mUserInfoSharedPreferences.getBoolean(IS_HAVE_VIDO, true);
    }

    public void setJoinClassName(String name) {
        mUserInfoSharedPreferences.edit().putString(JOIN_CLASS, name).commit();
    }


    public String getJoinClassName() {
        // Returns an empty string when no name was saved, not null.
        return mUserInfoSharedPreferences.getString(JOIN_CLASS, "");
    }


    /**
     * @param sendDivceToken 是否发送过设备说token
     */
    public void saveIsSendDivceToken(boolean sendDivceToken) {
        mUserInfoSharedPreferences.edit().putBoolean(IS_SEND_DEVICETOKEN, sendDivceToken).commit();
    }


    public boolean getIsSendDivceToken() {
        // False until saveIsSendDivceToken(true) is stored; clear() resets it because it lives in
        // the user file.
        return mUserInfoSharedPreferences.getBoolean(IS_SEND_DEVICETOKEN, false);
    }


    /**
     * @param isShowGuide 是否显示过检查指引
     */
    public void saveIsShowGuideCheck(boolean isShowGuide) {
        kidsSharedPreferences.edit().putBoolean(IS_SHOW_GUIDE_MAIN, isShowGuide).commit();
    }

    /**
     * Reads the kids file, so clear() leaves this flag as it was.
     */
    public boolean getIsShowGuideCheck() {
        return kidsSharedPreferences.getBoolean(IS_SHOW_GUIDE_MAIN, false);
    }

    /**
     * @param isShowGuide 是否显示过主界面引导
     */
    public void saveIsShowMainOperateGuide(boolean isShowGuide) {
        kidsSharedPreferences.edit().putBoolean(IS_SHOW_GUIDE_CHECK, isShowGuide).commit();
    }

    public boolean getIsShowMainOperateGuide() {
        return kidsSharedPreferences.getBoolean(IS_SHOW_GUIDE_CHECK, false);
    }

    /**
     * 获取用户编码
     */
    public String getUserCode() {
        // Kept in the kids file, so clear() does not remove it; unset returns an empty string.
        return kidsSharedPreferences.getString(SP_USER_CODE, "");
    }

    public void setUserCode(String userCode) {
        kidsSharedPreferences.edit().putString(SP_USER_CODE, userCode).commit();
    }


    public void setAppyClass(String className) {

        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_APPY_CLASS), crypto.encrypt(className));
        editor.commit();


    }

    public String getAppyClass() {
        // Uses an encrypted empty string as default so decrypt sees the same kind of input whether
        // or not a class was saved.
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_APPY_CLASS), crypto.encrypt("")));
    }


    /**
     * 保存用户ID
     *
     * @param userId 用户ID
     */
    public void saveUserId(String userId) {

        Editor editor = mUserInfoSharedPreferences.edit();
        // Key and value are both encrypted; getUserId reverses only the value.
        editor.putString(crypto.encrypt(SP_USER_ID), crypto.encrypt(userId));
        editor.commit();

    }

    /**
     * 保存用户类型
     *
     * @param userType 用户类型
     */
    public void saveUserType(String userType) {

        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_USER_TYPE), crypto.encrypt(userType));
        editor.commit();

    }

    /**
     * 保存用户名
     *
     * @param userName 用户名
     */
    public void saveUserName(String userName) {

        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_USER_NAME), crypto.encrypt(userName));
        editor.commit();

    }

    /**
     * 保存用户昵称
     *
     * @param nickName 用户昵称
     */
    public void saveUserNickname(String nickName) {
        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_USER_NICKNAME), crypto.encrypt(nickName));
        editor.commit();
    }

    /**
     * 保存密码
     *
     * @param password 密码
     */
    public void savePassword(String password) {

        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_USER_PASSWORD), crypto.encrypt(password));
        editor.commit();

    }

    /**
     * 保存用户头像
     */
    public void saveUserImage(String imageurl) {

        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_USER_IMAGE), crypto.encrypt(imageurl));
        editor.commit();

    }

    /**
     * 保存用户性别
     *
     * @param userSex 用户性别
     */
    public void saveUserSex(String userSex) {
        // Null is replaced by an empty string so encrypt is always handed a string; a null sex is
        // stored as an encrypted "".
        if (userSex == null) {
            userSex = "";
        }
        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_USER_SEX), crypto.encrypt(userSex));
        editor.commit();

    }

    /**
     * 保存用户手机号
     *
     * @param userPhone 用户手机号
     */
    public void saveUserPhone(String userPhone) {

        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_USER_PHONE), crypto.encrypt(userPhone));
        editor.commit();

    }

    /**
     * 保存用户邮箱
     *
     * @param userEmail 用户邮箱
     */
    public void saveUserEmail(String userEmail) {
        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_USER_EMAIL), crypto.encrypt(userEmail));
        editor.commit();

    }

    /**
     * 保存管理员ID
     *
     * @param adminid 管理员ID
     */
    public void setUserAdminId(int adminid) {

        Editor editor = mUserInfoSharedPreferences.edit();
        // Only the key is encrypted; the int is stored as is and read back by getUserAdminId with
        // 0 as the default.
        editor.putInt(crypto.encrypt(SP_USER_ADMIN_ID), adminid);
        editor.commit();
    }

    public void setUserSonId(String sonid) {

        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_USER_SON_ID), crypto.encrypt(sonid));
        editor.commit();
    }

    public void setUserGroupId(String groupid) {

        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_USER_GROUP_ID), crypto.encrypt(groupid));
        editor.commit();
    }

    public void setUserLocation(String location) {

        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_USER_LOCATION), crypto.encrypt(location));
        editor.commit();
    }

    public void setUserClassId(String class_id) {

        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_USER_CLASS_ID), crypto.encrypt(class_id));
        editor.commit();
    }

    /**
     * 保存与孩子的关系
     *
     * @param sonRelation 与孩子的关系
     */
    public void setUserSonRelation(String sonRelation) {
        // Same null handling as saveUserSex: null is stored as an encrypted empty string.
        if (sonRelation == null) {
            sonRelation = "";
        }
        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_USER_SON_RELATION), crypto.encrypt(sonRelation));
        editor.commit();

    }


    /**
     * 获取用户ID
     */
    public String getUserId() {
        // The default here is a plain empty string, not an encrypted one, so the check below can
        // spot the unset case.
        String userId = mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_ID), "");
        // When the stored value is empty or whitespace decrypt is skipped and the raw string is
        // returned, e.g. an unset id yields "".
        if (!userId.trim().equals(""))
            userId = crypto.decrypt(userId);
        return userId;
    }

    /**
     * 获取用户类型
     */
    public String getUserType() {
        // Same pattern as getUserId: a plain "" default and decrypt only for a non-blank stored
        // value.
        String userType = mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_TYPE), "");
        if (!userType.trim().equals("")) {
            userType = crypto.decrypt(userType);
        }
        return userType;
    }

    /**
     * 获取用户名
     */
    public String getUserName() {
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_NAME), ""));
    }

    /**
     * 获取用户昵称
     */
    public String getUserNickname() {
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_NICKNAME), ""));
    }

    /**
     * 获取密码
     */
    public String getPassword() {
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_PASSWORD), ""));
    }


    /**
     * 获取用户头像
     */
    public String getUserImage() {
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_IMAGE), crypto.encrypt("")));
    }

    /**
     * 获取用户手机号
     */
    public String getUserPhone() {
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_PHONE), crypto.encrypt("")));
    }

    /**
     * 获取用户邮箱
     */
    public String getUserEmail() {
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_EMAIL), crypto.encrypt("")));
    }

    public String getUserSonId() {
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_SON_ID), crypto.encrypt("")));
    }

    public int getUserAdminId() {
        // Returns 0 when no admin id has been saved; the value itself was never encrypted.
        return mUserInfoSharedPreferences.getInt(crypto.encrypt(SP_USER_ADMIN_ID), 0);
    }

    public String getUserGroupId() {
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_GROUP_ID), crypto.encrypt("")));
    }

    public String getUserLocation() {
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_LOCATION), crypto.encrypt("")));
    }

    public String getUserClassId() {
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_CLASS_ID), crypto.encrypt("")));
    }

    /**
     * 获取与孩子的关系
     */
    public String getUserSonRelation() {
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_SON_RELATION), crypto.encrypt("")));
    }


    public String getUserSex() {
        // When no sex was saved the encrypted default 女 is decrypted and returned instead of an
        // empty string.
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_SEX), crypto.encrypt("女")));
    }


    public void setUserLocationAddress(String address) {

        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_USER_LOCATION_ADDRESS), crypto.encrypt(address));
        editor.commit();
    }


    public String getUserLocationAddress() {
        // Unset address falls back to "0" after decrypting the encrypted default.
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_LOCATION_ADDRESS), crypto.encrypt("0")));
    }


    public void setUserLocationLatitude(String latitude) {

        Editor editor = mUserInfoSharedPreferences.edit();
        // Latitude is stored as encrypted text, not as a number; callers must parse it themselves.
        editor.putString(crypto.encrypt(SP_USER_LOCATION_LATITUDE), crypto.encrypt(latitude));
        editor.commit();
    }

    public String getUserLocationLatitude() {
        String temp = mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_LOCATION_LATITUDE), crypto.encrypt("0"));
        if (temp == null) {
            return null;
        } else {
            return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_LOCATION_LATITUDE), crypto.encrypt("0")));
        }
    }

    public void setUserLocationLongitude(String longitude) {

        Editor editor = mUserInfoSharedPreferences.edit();
        // Stored as encrypted text like the latitude, with "0" as its getter's default.
        editor.putString(crypto.encrypt(SP_USER_LOCATION_LONGITUDE), crypto.encrypt(longitude));
        editor.commit();
    }

    public String getUserLocationLongitude() {
        String temp = mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_LOCATION_LONGITUDE), crypto.encrypt("0"));
        if (temp == null) {
            return null;
        } else {
            return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_LOCATION_LONGITUDE), crypto.encrypt("0")));
        }
    }

    public void setUserLocationCity(String city) {

        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_USER_LOCATION_CITY), crypto.encrypt(city));
        editor.commit();
    }


    public String getUserLocationCity() {
        // Unset city yields the decrypted empty-string default.
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_LOCATION_CITY), crypto.encrypt("")));
    }


    public void setUserLocationDistrict(String district) {

        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_USER_LOCATION_DISTRICT), crypto.encrypt(district));
        editor.commit();
    }


    public String getUserLocationDistrict() {
        // Unset district falls back to 朝阳区 rather than an empty string.
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_LOCATION_DISTRICT), crypto.encrypt("朝阳区")));
    }

    public void setFatherPhoto(String url) {
        Editor editor = mUserInfoSharedPreferences.edit();
        // Father, mother and baby photo URLs each sit under their own encrypted key in the user
        // file and default to an empty string when read.
        editor.putString(crypto.encrypt(SP_FATHER_PHOTO), crypto.encrypt(url));
        editor.commit();
    }

    public String getFatherPhoto() {
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_FATHER_PHOTO), crypto.encrypt("")));
    }

    public void setMotherPhoto(String url) {
        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_MOTHER_PHOTO), crypto.encrypt(url));
        editor.commit();
    }

    public String getMotherPhoto() {
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_MOTHER_PHOTO), crypto.encrypt("")));
    }

    public void setBabyPhoto(String url) {
        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_BABY_PHOTO), crypto.encrypt(url));
        editor.commit();
    }

    public String getBabyPhoto() {
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_BABY_PHOTO), crypto.encrypt("")));
    }

    public void setUserLastOpen(String lastOpen) {
        Editor editor = mUserInfoSharedPreferences.edit();
        editor.putString(crypto.encrypt(SP_USER_LAST_OPEN), crypto.encrypt(lastOpen));
        editor.commit();
    }

    public String getUserLastOpen() {
        // Defaults to "0" when nothing has been saved; the value is kept as encrypted text.
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_LAST_OPEN), crypto.encrypt("0")));
    }

    public void setUserSession(String session) {
        Editor editor = mUserInfoSharedPreferences.edit();
        // The session is kept in the user file, so clear() removes it along with the login flag.
        editor.putString(crypto.encrypt(SP_USER_SESSION), crypto.encrypt(session));
        editor.commit();
    }

    public String getUserSession() {
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_USER_SESSION), crypto.encrypt("")));
    }

    public void setNetworkType(String type) {
        // Stored unencrypted in the net file; getNetworkType returns "" when unset.
        mNetWorkSharedPreferences.edit().putString(NETWORK_TYPE, type).commit();
    }

    public String getNetworkType() {
        return mNetWorkSharedPreferences.getString(NETWORK_TYPE, "");
    }


    public void saveNetState(boolean hasNet) {
        // Overwrites the previous state; hasNet reads it back with false as default.
        mNetWorkSharedPreferences.edit().putBoolean(HAS_NET, hasNet).commit();
    }

    public void saveIsGuide(boolean guide) {
        mNetWorkSharedPreferences.edit().putBoolean(IS_GUIDE, guide).commit();
    }

    public boolean hasNet() {
        // Reports only the last value saved by saveNetState, or false if none was saved.
        return mNetWorkSharedPreferences.getBoolean(HAS_NET, false);
    }


    public boolean isGuide() {
        // Defaults to true, so the guide counts as pending until saveIsGuide(false) is stored.
        return mNetWorkSharedPreferences.getBoolean(IS_GUIDE, true);
    }

    /**
     * 获取版本号
     */
    public int getVersion() {
        // Returns 0 before the first saveVersion call.
        return mNetWorkSharedPreferences.getInt(SP_VERSION, 0);
    }

    /**
     * 保存版本号
     */
    public void saveVersion(int vesionCode) {
        mNetWorkSharedPreferences.edit().putInt(SP_VERSION, vesionCode).commit();
    }

    /**
     * 清空用户信息
     */
    public void clear() {
        // Removes every entry in the user file, including login state, profile, location, photos
        // and session; version, guide flags, network state and the user code in the other two
        // files stay.
        mUserInfoSharedPreferences.edit().clear().commit();
    }


    public void setCreateClassName(String createClassName) {
        Editor editor = mUserInfoSharedPreferences.edit();
        // Key and value are encrypted like the other profile entries; getCreateClassName returns
        // "" when unset.
        editor.putString(crypto.encrypt(SP_CREATE_CLASS_NAME), crypto.encrypt(createClassName));
        editor.commit();
    }


    public String getCreateClassName() {
        return crypto.decrypt(mUserInfoSharedPreferences.getString(crypto.encrypt(SP_CREATE_CLASS_NAME), crypto.encrypt("")));
    }
}
