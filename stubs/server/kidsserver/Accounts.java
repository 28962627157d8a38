/*
 * Stand-in server: the account calls of the app's start (register, reset password, bind a child,
 * the device token), computed from Store's state.
 */
package kidsserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class Accounts implements Store.Area {
    @Override
    public Object call(Store store, String path, Map<String, String> p) throws Store.Refusal {
        switch (path) {
            case "service/register_new.php":
                return register(store, p);
            case "service/upuserinfo.php":
                return "2".equals(p.get("cat")) ? resetPassword(store, p) : Store.UNHANDLED;
            case "service/class_code.php":
                return classCode(store, store.user(p.get("user_id")));
            case "service/binding_info.v2.2.15.php":
                return bindingInfo(store, p.get("pass_code"), false, p.get("user_id"));
            case "service/binding_kids.php":
                return bindingInfo(store, p.get("pass_code"), true, p.get("user_id"));
            case "service/posttoken.php":
                user(store, p.get("user_id")).put("device_token", p.get("DeviceToken"));
                return new JSONObject();
            default:
                return Store.UNHANDLED;
        }
    }

    private static JSONObject user(Store store, String userId) throws Store.Refusal {
        JSONObject user = store.user(userId);
        if (user == null) {
            throw new Store.Refusal(1009, "用户不存在");
        }
        return user;
    }

    private static JSONObject register(Store store, Map<String, String> p) throws Store.Refusal {
        store.checkSmsCode(p.get("session"), p.get("phone"), p.get("code"));
        if (store.find("users", "phone", p.get("phone")) != null) {
            throw new Store.Refusal(1006, "该手机号已注册");
        }
        JSONObject user = new JSONObject();
        user.put("user_id", store.nextId("users", "user_id"));
        user.put("phone", p.get("phone"));
        user.put("password", p.get("password"));
        user.put("user_name", p.get("phone"));
        user.put("adminid", "1".equals(p.get("type")) ? 1 : 0);
        user.put("photo", p.containsKey("photo") ? p.get("photo") : "");
        user.put("create_time", Store.now());
        store.state.getJSONArray("users").add(user);
        JSONObject data = new JSONObject();
        data.put("user_id", user.getString("user_id"));
        data.put("groupid", "");
        data.put("adminid", user.getIntValue("adminid"));
        return data;
    }

    private static JSONObject resetPassword(Store store, Map<String, String> p) throws Store.Refusal {
        store.checkSmsCode(p.get("session"), p.get("phone"), p.get("captcha"));
        JSONObject user = store.find("users", "phone", p.get("phone"));
        if (user == null) {
            throw new Store.Refusal(1001, "该手机号尚未注册");
        }
        user.put("password", p.get("new_password"));
        return new JSONObject();
    }

    /** The class recommended to the user: the teacher's own, or the class of the user's child. */
    private static JSONObject classCode(Store store, JSONObject user) throws Store.Refusal {
        JSONObject kid = user == null ? null : store.kidOf(user.getString("user_id"));
        String groupId = kid != null ? kid.getString("group_id") : user == null ? null : user.getString("groupid");
        JSONObject clazz = store.find("classes", "group_id", groupId);
        if (clazz == null) {
            throw new Store.Refusal(1007, "暂无推荐班级");
        }
        JSONObject data = new JSONObject();
        data.put("class_name", clazz.getString("class_name"));
        data.put("pass_code", clazz.getString("pass_code"));
        data.put("groupid", groupId);
        return data;
    }

    /** The child a pass code names and its class; when binding, the child becomes the user's. */
    private static JSONObject bindingInfo(Store store, String passCode, boolean bind, String userId) throws Store.Refusal {
        JSONObject kid = store.find("kids", "pass_code", passCode);
        if (kid == null) {
            throw new Store.Refusal(1008, "宝宝邀请码不存在");
        }
        JSONObject clazz = store.find("classes", "group_id", kid.getString("group_id"));
        JSONObject data = new JSONObject();
        if (bind) {
            JSONObject user = user(store, userId);
            user.put("son_id", kid.getString("son_id"));
            user.put("groupid", kid.getString("group_id"));
            data.put("result", "success");
            data.put("classname", clazz.getString("class_name"));
        } else {
            data.put("son_name", kid.getString("son_name"));
            data.put("grouptitle", clazz.getString("class_name"));
        }
        return data;
    }
}
