/*
 * Stand-in for the app's own server: the user's own settings (password, nickname, avatar,
 * constellation and occupation through upuserinfo), the app's newest version and its APK, feedback,
 * the class invite by SMS (kept in "invites", no SMS leaves), joining a class by its invite code,
 * and the ask, find and feedback pages and the expert list.
 */
package kidsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class UserSettings implements Store.Area {

    @Override
    public Object call(Store store, String path, Map<String, String> p) throws Store.Refusal {
        switch (path) {
            case "service/upuserinfo.php":
                return update(store, p);
            case "downloadAndroid/ver.php":
                return version(store);
            case "service/feedbackurl.php":
                return page(store, "feedback_url", "feedback.html?user_id=" + userOf(store, p.get("user_id")).getString("user_id"));
            case "service/feedback.php":
                return feedback(store, p);
            case "service/ask.php":
                return page(store, "ask_url", "ask.html?user_id=");
            case "service/find.php":
                return page(store, "find_url", "find.html");
            case "service/get_doctor_list.php":
                return doctors(store);
            case "service/get_send_info.php":
                return smsText(store, p.get("user_id"));
            case "service/invite.php":
                return invite(store, p.get("user_id"), p.get("phone"), p.get("phone_name"));
            case "service/come_in_class.php":
                return comeInClass(store, p.get("user_id"), p.get("pass_code"));
            default:
                return Store.UNHANDLED;
        }
    }

    private static JSONObject userOf(Store store, String userId) throws Store.Refusal {
        JSONObject user = store.user(userId);
        if (user == null) {
            throw new Store.Refusal(1005, "用户不存在");
        }
        return user;
    }

    private static String required(String value, String what) throws Store.Refusal {
        if (value == null || value.trim().isEmpty()) {
            throw new Store.Refusal(1007, "请输入" + what);
        }
        return value.trim();
    }

    /** The invites sent so far. */
    public static JSONArray invites(Store store) {
        synchronized (store) {
            return table(store, "invites");
        }
    }

    private static JSONArray table(Store store, String name) {
        if (!store.state.containsKey(name)) {
            store.state.put(name, new JSONArray());
        }
        return store.state.getJSONArray(name);
    }

    /** upuserinfo by cat: 1 password, 3 nickname, 6 avatar, 9 constellation, 11 occupation. */
    private static Object update(Store store, Map<String, String> p) throws Store.Refusal {
        String cat = p.get("cat");
        if (!"1".equals(cat) && !"3".equals(cat) && !"6".equals(cat) && !"9".equals(cat) && !"11".equals(cat)) {
            return Store.UNHANDLED;
        }
        JSONObject user = userOf(store, p.get("user_id"));
        JSONObject data = new JSONObject();
        switch (cat) {
            case "1":
                if (!user.getString("password").equals(p.get("old_password"))) {
                    throw new Store.Refusal(1006, "原密码错误");
                }
                user.put("password", required(p.get("new_password"), "新密码"));
                break;
            case "3":
                user.put("user_name", required(p.get("nickname"), "昵称"));
                break;
            case "6":
                user.put("photo", required(p.get("photo"), "头像"));
                data.put("url", user.getString("photo"));
                break;
            case "9":
                // Without star it only reads the constellation back.
                if (p.get("star") != null) {
                    user.put("constellation", required(p.get("star"), "星座"));
                }
                data.put("constellation", user.getString("constellation"));
                break;
            default:
                user.put("occupation", required(p.get("occupation"), "职业"));
                break;
        }
        return data;
    }

    /** The newest version, its notes and where its APK is served. */
    private static JSONObject version(Store store) {
        JSONObject version = store.state.getJSONObject("app_version");
        JSONObject data = new JSONObject();
        data.put("ver", version.getString("ver"));
        data.put("content", version.getString("content"));
        data.put("downloadurl", store.baseURL + KidsServer.FILES + version.getString("file"));
        return data;
    }

    private static JSONObject page(Store store, String key, String file) {
        JSONObject data = new JSONObject();
        data.put(key, store.baseURL + KidsServer.FILES + file);
        return data;
    }

    /** A feedback: its text, the contact given, the ticked categories and the image URLs, both joined by '^'. */
    private static JSONArray feedback(Store store, Map<String, String> p) throws Store.Refusal {
        String userId = p.get("user_id");
        userOf(store, userId);
        JSONObject row = new JSONObject();
        row.put("user_id", userId);
        row.put("content", required(p.get("content"), "反馈内容"));
        for (String key : new String[]{"contact", "type", "accessory"}) {
            row.put(key, p.containsKey(key) ? p.get(key) : "");
        }
        row.put("addtime", Store.now());
        table(store, "feedbacks").add(row);
        JSONArray data = new JSONArray();
        data.add("感谢您的反馈");
        return data;
    }

    private static JSONArray doctors(Store store) {
        JSONArray data = new JSONArray();
        for (Object row : store.state.getJSONArray("doctors")) {
            JSONObject doctor = (JSONObject) ((JSONObject) row).clone();
            doctor.put("headimg", store.baseURL + doctor.getString("headimg"));
            data.add(doctor);
        }
        return data;
    }

    /** A teacher's class, or a refusal for a user who teaches none. */
    private static JSONObject teachersClass(Store store, JSONObject user) throws Store.Refusal {
        JSONObject clazz = store.find("classes", "group_id", user.getString("groupid"));
        if (user.getIntValue("adminid") != 1 || clazz == null) {
            throw new Store.Refusal(1008, "只有班级老师可以邀请家长");
        }
        return clazz;
    }

    /** The SMS the server sends to invited parents: the class and its invite code. */
    private static String smsFor(JSONObject clazz) {
        return "家长您好，我是" + clazz.getString("class_name") + "的老师，邀请您加入看孩子家园互动平台。下载看孩子app，在“设置-群编辑”中输入班级邀请码"
                + clazz.getString("class_code") + "即可进班。";
    }

    private static JSONObject smsText(Store store, String userId) throws Store.Refusal {
        JSONObject data = new JSONObject();
        data.put("message", smsFor(teachersClass(store, userOf(store, userId))));
        return data;
    }

    /** phone and phone_name hold the numbers and the names, joined by '^'. */
    private static JSONObject invite(Store store, String userId, String phones, String names) throws Store.Refusal {
        JSONObject clazz = teachersClass(store, userOf(store, userId));
        String[] numbers = required(phones, "手机号").split("\\^");
        String[] people = required(names, "邀请人").split("\\^");
        if (numbers.length != people.length) {
            throw new Store.Refusal(1009, "姓名和手机号数目不一致");
        }
        for (String number : numbers) {
            if (!number.trim().matches("1[3-9]\\d{9}")) {
                throw new Store.Refusal(1003, "手机号码格式不正确");
            }
        }
        for (int i = 0; i < numbers.length; i++) {
            JSONObject row = new JSONObject();
            row.put("user_id", userId);
            row.put("group_id", clazz.getString("group_id"));
            row.put("phone", numbers[i].trim());
            row.put("name", people[i].trim());
            row.put("message", smsFor(clazz));
            row.put("addtime", Store.now());
            table(store, "invites").add(row);
        }
        JSONObject data = new JSONObject();
        data.put("result", "success");
        return data;
    }

    /** Joins the class whose invite code is given: it becomes the user's class. */
    private static JSONObject comeInClass(Store store, String userId, String code) throws Store.Refusal {
        JSONObject user = userOf(store, userId);
        JSONObject clazz = store.find("classes", "class_code", required(code, "班级邀请码"));
        if (clazz == null) {
            throw new Store.Refusal(1010, "班级邀请码不正确");
        }
        user.put("groupid", clazz.getString("group_id"));
        JSONObject data = new JSONObject();
        data.put("groupid", clazz.getString("group_id"));
        data.put("class_name", clazz.getString("class_name"));
        return data;
    }
}
