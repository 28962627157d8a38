/*
 * The daily meals (每日食谱): posts of the table "boards" with that f_name, listed to the classes
 * they were published to (class_ids), published by teachers, each opening counted (views).
 */
package kidsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Meals implements Store.Area {
    static final String F_NAME = "每日食谱";

    /** The stored meals, oldest first: for the tests. */
    public static List<JSONObject> meals(Store store) {
        synchronized (store) {
            List<JSONObject> meals = new ArrayList<JSONObject>();
            for (Object board : store.state.getJSONArray("boards")) {
                if (F_NAME.equals(((JSONObject) board).getString("f_name"))) {
                    meals.add((JSONObject) board);
                }
            }
            return meals;
        }
    }

    @Override
    public Object call(Store store, String path, Map<String, String> p) throws Store.Refusal {
        switch (path) {
            case "service/boardlist.v2.2.13.php":
                return F_NAME.equals(p.get("f_name")) ? list(store, Boards.user(store, p), p) : Store.UNHANDLED;
            case "service/views.v2.2.13.php":
                Boards.user(store, p);
                return view(Boards.board(store, p.get("pid")));
            case "service/setboard.v2.2.20.php":
                return F_NAME.equals(p.get("f_name")) ? publish(store, Boards.user(store, p), p) : Store.UNHANDLED;
            default:
                return Store.UNHANDLED;
        }
    }

    /** The class the user sees: the kid's for a parent, the own class for a teacher. */
    private static String classOf(Store store, JSONObject user) {
        JSONObject kid = store.kidOf(user.getString("user_id"));
        return kid != null ? kid.getString("group_id") : user.getString("groupid");
    }

    /** The meals of the user's class, newest first, the page asked for. */
    private static JSONArray list(Store store, JSONObject user, Map<String, String> p) {
        String classId = classOf(store, user);
        List<JSONObject> meals = new ArrayList<JSONObject>();
        for (JSONObject meal : meals(store)) {
            if (classId != null && meal.getJSONArray("class_ids").contains(classId)) {
                meals.add(meal);
            }
        }
        Collections.sort(meals, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("timeline"), a.getLongValue("timeline"));
            }
        });
        int count = Integer.parseInt(p.containsKey("pageCount") ? p.get("pageCount") : "12");
        int from = (Math.max(1, Integer.parseInt(p.containsKey("page") ? p.get("page") : "1")) - 1) * count;
        JSONArray rows = new JSONArray();
        for (int i = from; i < Math.min(meals.size(), from + count); i++) {
            JSONObject meal = meals.get(i);
            JSONObject row = new JSONObject();
            row.put("pid", meal.getString("board_id"));
            row.put("title", meal.getString("title"));
            row.put("content", meal.getString("content"));
            row.put("timeline", meal.getString("timeline"));
            row.put("views", String.valueOf(meal.getIntValue("views")));
            row.put("mg_url", Boards.urls(store, meal.getJSONArray("mg_url")));
            rows.add(row);
        }
        return rows;
    }

    private static JSONObject view(JSONObject board) {
        board.put("views", board.getIntValue("views") + 1);
        JSONObject data = new JSONObject();
        data.put("views", String.valueOf(board.getIntValue("views")));
        return data;
    }

    /** A teacher's meal for the classes chosen (class_id: ids joined by ^), images joined by ^ in accessory. */
    private static JSONObject publish(Store store, JSONObject user, Map<String, String> p) throws Store.Refusal {
        if (user.getIntValue("adminid") != 1) {
            throw new Store.Refusal(1201, "只有老师可以发布食谱");
        }
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (content.isEmpty()) {
            throw new Store.Refusal(1202, "食谱内容不能为空");
        }
        JSONArray classIds = split(p.get("class_id"));
        if (classIds.isEmpty()) {
            throw new Store.Refusal(1203, "请选择班级");
        }
        for (Object id : classIds) {
            if (store.find("classes", "group_id", (String) id) == null) {
                throw new Store.Refusal(1204, "班级不存在");
            }
        }
        int max = 0;
        for (Object board : store.state.getJSONArray("boards")) {
            max = Math.max(max, ((JSONObject) board).getIntValue("board_id"));
        }
        JSONObject meal = new JSONObject();
        meal.put("board_id", String.valueOf(max + 1));
        meal.put("user_id", user.getString("user_id"));
        meal.put("class_id", classIds.getString(0));
        meal.put("class_ids", classIds);
        meal.put("f_name", F_NAME);
        meal.put("title", p.get("title") == null ? content : p.get("title"));
        meal.put("content", content);
        meal.put("timeline", Store.now());
        meal.put("locations", p.get("locations") == null ? "" : p.get("locations"));
        meal.put("mg_url", split(p.get("accessory")));
        meal.put("mg_re_url", split(p.get("accessory")));
        meal.put("lift", new JSONArray());
        meal.put("lift_read", new JSONArray());
        meal.put("zan", new JSONArray());
        meal.put("comments", new JSONArray());
        meal.put("share_count", "0");
        meal.put("views", 0);
        store.state.getJSONArray("boards").add(meal);
        JSONObject data = new JSONObject();
        data.put("board_id", meal.getString("board_id"));
        return data;
    }

    private static JSONArray split(String joined) {
        JSONArray parts = new JSONArray();
        if (joined != null && !joined.isEmpty()) {
            parts.addAll(Arrays.asList(joined.split("\\^")));
        }
        return parts;
    }
}
