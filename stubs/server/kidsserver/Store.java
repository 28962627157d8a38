/*
 * Stand-in for the app's own server: its state, in memory, seeded from one data file, and the
 * answer of each call that the app makes, computed from that state and from what the app sent.
 */
package kidsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    /** A call the server refuses: status.succeed 0 with this code and message. */
    public static class Refusal extends Exception {
        final int code;
        final Object data;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
            this.data = new JSONObject();
        }
    }

    /**
     * The calls of one part of the app, in a class of its own: it answers the paths it knows and
     * returns UNHANDLED for the others.
     */
    public interface Area {
        Object call(Store store, String path, Map<String, String> p) throws Refusal;
    }

    static final Object UNHANDLED = new Object();
    /** The parts whose calls this server answers, besides the ones below. */
    private static final Area[] AREAS = {
            new Browse(),
            new Accounts(),
            new Schools(),
            new Boards(), new Diaries(),
            new KanKans(),
            new Pay(), new Meals(),
            new NoticesAttendance(),
            new Lives(),
            new Contacts(),
            new UserSettings(),
            new ClassHome(),
            new Finds(),
            new Mine(),
    };

    private final SecureRandom random = new SecureRandom();
    final JSONObject state;
    private final File seed;
    final String baseURL;
    /** Files the app uploaded, by name. */
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** Files the server serves, by name: the seed's files folder. */
    private final File files;
    /** SMS sessions: session id to {phone, code} */
    private final Map<String, JSONObject> smsSessions = new LinkedHashMap<String, JSONObject>();

    public Store(File seed, String baseURL) throws IOException {
        this.seed = seed;
        state = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), "UTF-8"));
        this.baseURL = baseURL;
        files = new File(seed.getParentFile(), "files");
    }

    /** Back to the seed's data, as at the start. */
    public synchronized void reset() throws IOException {
        state.clear();
        state.putAll(JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), "UTF-8")));
    }

    /** A served file's bytes, or null. */
    public synchronized byte[] file(String name) throws IOException {
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        File file = new File(files, name);
        return name.contains("..") || !file.isFile() ? null : Files.readAllBytes(file.toPath());
    }

    public synchronized Object call(String path, Map<String, String> p) throws Refusal {
        switch (path) {
            case "service/login.v2.2.30.php":
                return login(p.get("phone"), p.get("password"));
            case "service/code.v2.2.15.php":
                return smsCode(p.get("phoneNumber"));
            case "service/launch_ad.php":
                return launchAds();
            case "service/uploadingimg.php":
                return uploaded(p.get("img"));
            default:
                for (Area area : AREAS) {
                    Object answer = area.call(this, path, p);
                    if (answer != UNHANDLED) {
                        return answer;
                    }
                }
                throw new Refusal(404, "接口不存在: " + path);
        }
    }

    /** Keeps an uploaded file and gives its address on this server. */
    public synchronized String upload(String fileName, byte[] bytes) {
        String name = "upload/" + UUID.randomUUID().toString().replace("-", "") + fileName.replaceAll("^.*?(\\.\\w+)?$", "$1");
        uploads.put(name, bytes);
        return baseURL + KidsServer.FILES + name;
    }

    private JSONObject uploaded(String url) throws Refusal {
        if (url == null) {
            throw new Refusal(1004, "没有收到图片");
        }
        JSONObject data = new JSONObject();
        data.put("url", url);
        return data;
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public JSONObject find(String table, String key, String value) {
        for (Object row : state.getJSONArray(table)) {
            if (value != null && value.equals(((JSONObject) row).getString(key))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    public synchronized JSONObject user(String userId) {
        return find("users", "user_id", userId);
    }

    /** The kid bound to a parent, or null. */
    JSONObject kidOf(String userId) {
        JSONObject kid = find("kids", "parent_id", userId);
        JSONObject user = user(userId);
        return kid != null || user == null ? kid : find("kids", "son_id", user.getString("son_id"));
    }

    /** The next free numeric id of a table. */
    String nextId(String table, String key) {
        long max = 0;
        for (Object row : state.getJSONArray(table)) {
            max = Math.max(max, ((JSONObject) row).getLongValue(key));
        }
        return String.valueOf(max + 1);
    }

    /** The code last sent by SMS to a phone, or null: what the user reads on the phone. */
    public synchronized String sentCode(String phone) {
        String code = null;
        for (JSONObject sms : smsSessions.values()) {
            if (sms.getString("phone").equals(phone)) {
                code = sms.getString("code");
            }
        }
        return code;
    }

    /** Refuses a code that is not the one this session's SMS sent to that phone. */
    void checkSmsCode(String session, String phone, String code) throws Refusal {
        JSONObject sms = session == null ? null : smsSessions.get(session);
        if (sms == null || !sms.getString("phone").equals(phone) || !sms.getString("code").equals(code)) {
            throw new Refusal(1005, "验证码错误");
        }
    }

    private JSONObject login(String phone, String password) throws Refusal {
        JSONObject user = find("users", "phone", phone);
        if (user == null) {
            throw new Refusal(1001, "该手机号尚未注册");
        }
        if (!user.getString("password").equals(password)) {
            throw new Refusal(1002, "密码错误");
        }
        String lastLogin = user.containsKey("last_login") ? user.getString("last_login") : now();
        user.put("last_login", now());
        user.put("session", UUID.randomUUID().toString().replace("-", ""));

        JSONObject data = new JSONObject();
        for (String key : new String[]{"user_id", "user_name", "photo", "sex", "adminid", "constellation", "occupation", "phone", "create_time", "session"}) {
            data.put(key, user.containsKey(key) ? user.get(key) : "");
        }
        data.put("last_login", lastLogin);
        data.put("location", "");
        data.put("appy_class", 0);
        String groupId = user.getString("groupid");
        JSONObject kid = kidOf(user.getString("user_id"));
        data.put("sonid", kid == null ? "" : kid.getString("son_id"));
        data.put("son_id", data.get("sonid"));
        data.put("son_name", kid == null ? "" : kid.getString("son_name"));
        data.put("sonrelation", kid == null ? "" : kid.getString("relation"));
        if (kid != null) {
            groupId = kid.getString("group_id");
        }
        JSONObject clazz = find("classes", "group_id", groupId);
        JSONObject school = clazz == null ? null : find("schools", "school_id", clazz.getString("school_id"));
        data.put("groupid", groupId == null ? "" : groupId);
        data.put("class_id", data.get("groupid"));
        data.put("class_name", clazz == null ? "" : clazz.getString("class_name"));
        data.put("school_id", school == null ? "" : school.getString("school_id"));
        data.put("school_name", school == null ? "" : school.getString("school_name"));
        return data;
    }

    /** The launch ads, their images as addresses on this server. */
    private JSONArray launchAds() {
        JSONArray ads = new JSONArray();
        for (Object row : state.getJSONArray("launch_ads")) {
            JSONObject ad = new JSONObject();
            ad.put("imageurl", baseURL + ((JSONObject) row).getString("imageurl"));
            ads.add(ad);
        }
        return ads;
    }

    /** Sends (here: issues) a 6-digit SMS code in a new session. */
    private JSONObject smsCode(String phone) throws Refusal {
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            throw new Refusal(1003, "手机号码格式不正确");
        }
        JSONObject sms = new JSONObject();
        sms.put("phone", phone);
        sms.put("code", String.format("%06d", random.nextInt(1000000)));
        String session = UUID.randomUUID().toString().replace("-", "");
        smsSessions.put(session, sms);
        JSONObject data = new JSONObject();
        data.put("session", session);
        data.put("codes", sms.getString("code"));
        return data;
    }
}
