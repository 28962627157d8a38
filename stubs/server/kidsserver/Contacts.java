/*
 * Stand-in for the app's own server: the class's address list (its teachers and its kids' parents),
 * and the message board, where a parent and a teacher of one class leave each other messages.
 */
package kidsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Contacts implements Store.Area {
    @Override
    public Object call(Store store, String path, Map<String, String> p) throws Store.Refusal {
        switch (path) {
            case "service/addresslist.php":
                return addressList(store, p.get("user_id"));
            case "service/subjoin.php":
                return board(store, p.get("user_id"), p.get("page"), p.get("pageCount"));
            case "service/leaveboardcon.php":
                return thread(store, p.get("user_id"), p.get("target_id"), p.get("page"), p.get("pageCount"));
            case "service/setleaveboard.php":
                return leave(store, p.get("user_id"), p.get("target_id"), p.get("content"));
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

    /** The class of a teacher, or of a parent's kid; null for a parent with no kid. */
    private static String classOf(Store store, JSONObject user) {
        if (user.getIntValue("adminid") == 1) {
            return user.getString("groupid");
        }
        JSONObject kid = store.kidOf(user.getString("user_id"));
        return kid == null ? null : kid.getString("group_id");
    }

    private static String photoOf(Store store, JSONObject user) {
        String photo = user.getString("photo");
        return photo == null || photo.isEmpty() ? store.baseURL + KidsServer.FILES + "head.png" : photo;
    }

    private static JSONArray teachers(Store store, String classId) {
        JSONArray list = new JSONArray();
        for (Object row : store.state.getJSONArray("users")) {
            JSONObject user = (JSONObject) row;
            if (user.getIntValue("adminid") == 1 && classId != null && classId.equals(user.getString("groupid"))) {
                JSONObject duty = store.find("duties", "user_id", user.getString("user_id"));
                JSONObject teacher = new JSONObject();
                teacher.put("teacher_id", user.getString("user_id"));
                teacher.put("user_name", user.getString("user_name"));
                teacher.put("duty", duty == null ? "老师" : duty.getString("duty"));
                teacher.put("photo", photoOf(store, user));
                list.add(teacher);
            }
        }
        return list;
    }

    private static JSONArray parents(Store store, String classId) {
        JSONArray list = new JSONArray();
        for (Object row : store.state.getJSONArray("users")) {
            JSONObject user = (JSONObject) row;
            JSONObject kid = user.getIntValue("adminid") == 1 ? null : store.kidOf(user.getString("user_id"));
            if (kid != null && classId != null && classId.equals(kid.getString("group_id"))) {
                JSONObject parent = new JSONObject();
                parent.put("user_id", user.getString("user_id"));
                parent.put("user_name", user.getString("user_name"));
                parent.put("son_name", kid.getString("son_name"));
                // a parent who bound the kid by its pass code gave no relation
                parent.put("relation", user.getString("user_id").equals(kid.getString("parent_id")) ? kid.getString("relation") : "家长");
                parent.put("photo", photoOf(store, user));
                list.add(parent);
            }
        }
        return list;
    }

    /** The messages left on the board: user_id to target_id, msg, timeline, read. */
    public static JSONArray messages(Store store) {
        JSONArray messages = store.state.getJSONArray("leave_messages");
        if (messages == null) {
            messages = new JSONArray();
            store.state.put("leave_messages", messages);
        }
        return messages;
    }

    /** The messages between two users, oldest first. */
    private static List<JSONObject> between(Store store, String a, String b) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object row : messages(store)) {
            JSONObject m = (JSONObject) row;
            if (a.equals(m.getString("user_id")) && b.equals(m.getString("target_id"))
                    || b.equals(m.getString("user_id")) && a.equals(m.getString("target_id"))) {
                list.add(m);
            }
        }
        return list;
    }

    private static JSONObject addressList(Store store, String userId) throws Store.Refusal {
        JSONObject user = userOf(store, userId);
        String classId = classOf(store, user);
        JSONObject clazz = store.find("classes", "group_id", classId);
        int unread = 0;
        for (Object row : messages(store)) {
            if (userId.equals(((JSONObject) row).getString("target_id")) && ((JSONObject) row).getIntValue("read") == 0) {
                unread++;
            }
        }
        JSONObject data = new JSONObject();
        data.put("grade_id", classId == null ? "" : classId);
        data.put("g_name", clazz == null ? "" : clazz.getString("class_name"));
        data.put("read", String.valueOf(unread));
        data.put("teacher", teachers(store, classId));
        data.put("patriarch", parents(store, classId));
        return data;
    }

    /**
     * The message board: the parents of the class for a teacher (type 2), its teachers for a
     * parent (type 1), each with the last message between the two (none yet: an empty msg and the
     * time the person joined) and read 1 while one of theirs is unread; latest first.
     */
    private static JSONArray board(Store store, String userId, String page, String pageCount) throws Store.Refusal {
        JSONObject user = userOf(store, userId);
        String classId = classOf(store, user);
        boolean teacher = user.getIntValue("adminid") == 1;
        JSONArray people = teacher ? parents(store, classId) : teachers(store, classId);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object row : people) {
            JSONObject info = (JSONObject) row;
            String otherId = info.getString(teacher ? "user_id" : "teacher_id");
            List<JSONObject> thread = between(store, userId, otherId);
            JSONObject last = thread.isEmpty() ? null : thread.get(thread.size() - 1);
            int read = 0;
            for (JSONObject m : thread) {
                if (otherId.equals(m.getString("user_id")) && m.getIntValue("read") == 0) {
                    read = 1;
                }
            }
            info.put("type", teacher ? 2 : 1);
            info.put("read", read);
            info.put("msg", last == null ? "" : last.getString("msg"));
            info.put("timeline", last == null ? store.user(otherId).getString("create_time") : last.getString("timeline"));
            rows.add(info);
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("timeline"), a.getLongValue("timeline"));
            }
        });
        return page(rows, page, pageCount);
    }

    private static JSONArray page(List<JSONObject> rows, String page, String pageCount) {
        int size = Integer.parseInt(pageCount);
        int from = (Math.max(1, Integer.parseInt(page)) - 1) * size;
        JSONArray data = new JSONArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            data.add(rows.get(i));
        }
        return data;
    }

    /** The messages between the user and target_id, newest first; the target's become read. */
    private static JSONArray thread(Store store, String userId, String targetId, String page, String pageCount) throws Store.Refusal {
        userOf(store, userId);
        userOf(store, targetId);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject m : between(store, userId, targetId)) {
            if (targetId.equals(m.getString("user_id"))) {
                m.put("read", 1);
            }
            JSONObject row = new JSONObject();
            row.put("user_id", m.getString("user_id"));
            row.put("msg", m.getString("msg"));
            row.put("timeline", m.getString("timeline"));
            row.put("photo", photoOf(store, store.user(m.getString("user_id"))));
            rows.add(0, row);
        }
        return page(rows, page, pageCount);
    }

    private static JSONObject leave(Store store, String userId, String targetId, String content) throws Store.Refusal {
        userOf(store, userId);
        userOf(store, targetId);
        if (content == null || content.trim().isEmpty()) {
            throw new Store.Refusal(1006, "留言内容不能为空");
        }
        JSONObject m = new JSONObject();
        m.put("user_id", userId);
        m.put("target_id", targetId);
        m.put("msg", content);
        m.put("timeline", Store.now());
        m.put("read", 0);
        messages(store).add(m);
        return new JSONObject();
    }
}
