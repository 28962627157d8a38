/*
 * Stand-in server calls of the school menu's camera: the class cameras, the schools a head
 * manages, binding this phone to the user's camera account with an SMS code, and the camera info
 * handed to the camera app.
 */
package kidsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;

class Schools implements Store.Area {
    @Override
    public Object call(Store store, String path, Map<String, String> p) throws Store.Refusal {
        switch (path) {
            case "service/getvideo2.2.4.php":
                return cameras(store, p.get("group_id"));
            case "service/school_video_list.php":
                return schools(store, user(store, p));
            case "service/get_binding_device.php":
                return bound(user(store, p), p.get("device_identifier"));
            case "service/binding_smscode.php":
                user(store, p).put("binding_smscode", String.format("%06d", (int) (Math.random() * 1000000)));
                return new JSONObject();
            case "service/binding_new_device.php":
            case "service/binding_device.php":
                return bind(user(store, p), p.get("smscode"), p.get("device_identifier"));
            case "service/lc_device_info.php":
                return deviceInfo(store, p.get("group_id"));
            default:
                return Store.UNHANDLED;
        }
    }

    private static JSONObject user(Store store, Map<String, String> p) throws Store.Refusal {
        JSONObject user = store.user(p.get("user_id"));
        if (user == null) {
            throw new Store.Refusal(1009, "用户不存在");
        }
        return user;
    }

    private static JSONArray cameras(Store store, String groupId) {
        JSONArray list = new JSONArray();
        for (Object row : store.state.getJSONArray("cameras")) {
            JSONObject camera = (JSONObject) row;
            if (camera.getString("group_id").equals(groupId)) {
                JSONObject item = new JSONObject();
                item.put("v_name", camera.getString("v_name"));
                item.put("link", store.baseURL + camera.getString("link"));
                item.put("dev_id", camera.getString("dev_id"));
                list.add(item);
            }
        }
        return list;
    }

    /** The schools of a user who manages several, each with its classes that have a camera; else none. */
    private static JSONArray schools(Store store, JSONObject user) {
        JSONArray list = new JSONArray();
        JSONArray managed = user.getJSONArray("manage_schools");
        if (managed == null || managed.size() < 2) {
            return list;
        }
        for (Object schoolId : managed) {
            JSONObject school = new JSONObject();
            school.put("school_name", store.find("schools", "school_id", (String) schoolId).getString("school_name"));
            JSONArray classes = new JSONArray();
            for (Object row : store.state.getJSONArray("classes")) {
                JSONObject clazz = (JSONObject) row;
                JSONObject camera = store.find("cameras", "group_id", clazz.getString("group_id"));
                if (clazz.getString("school_id").equals(schoolId) && camera != null) {
                    JSONObject item = new JSONObject();
                    item.put("dev_id", camera.getString("dev_id"));
                    item.put("class_name", clazz.getString("class_name"));
                    item.put("group_id", clazz.getString("group_id"));
                    classes.add(item);
                }
            }
            school.put("class_info", classes);
            list.add(school);
        }
        return list;
    }

    private static JSONObject bound(JSONObject user, String device) throws Store.Refusal {
        if (!user.containsKey("device_identifier")) {
            throw new Store.Refusal(100007, "未添加摄像头");
        }
        if (!user.getString("device_identifier").equals(device)) {
            throw new Store.Refusal(100005, "本机未登记");
        }
        return new JSONObject();
    }

    private static JSONObject bind(JSONObject user, String smscode, String device) throws Store.Refusal {
        if (smscode == null || !smscode.equals(user.getString("binding_smscode"))) {
            throw new Store.Refusal(100009, "验证码错误");
        }
        user.remove("binding_smscode");
        user.put("device_identifier", device);
        return new JSONObject();
    }

    private static JSONObject deviceInfo(Store store, String groupId) throws Store.Refusal {
        if (store.find("cameras", "group_id", groupId) == null) {
            throw new Store.Refusal(100010, "摄像头未开放");
        }
        JSONObject data = new JSONObject();
        data.put("group_id", groupId);
        data.put("token", UUID.randomUUID().toString().replace("-", ""));
        return data;
    }
}
