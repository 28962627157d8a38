/*
 * The older main screen's calls: its home data (the class cameras, table "cameras"), the user's
 * info, the board tab's list of the class's posts and its banner (table "actives"), and publishing
 * a post to the class board.
 */
package kidsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassHome implements Store.Area {

    @Override
    public Object call(Store store, String path, Map<String, String> p) throws Store.Refusal {
        switch (path) {
            case "service/homedata.php":
                return home(store, Boards.user(store, p));
            case "service/get_userinfo.php":
                return info(store.user(p.get("check_uid")));
            case "service/active.php":
                return actives(store);
            case "service/boardlist.v2.2.13.php":
                if (!"0".equals(p.get("cat")) || !"黑板报".equals(p.get("f_name"))) {
                    return Store.UNHANDLED;
                }
                return classBoard(store, Boards.user(store, p), p);
            case "service/setboard.php":
                return publish(store, Boards.user(store, p), p);
            default:
                return Store.UNHANDLED;
        }
    }

    /** The user's class: a teacher's own, a parent's kid's. */
    static String classOf(Store store, JSONObject user) {
        JSONObject kid = store.kidOf(user.getString("user_id"));
        return kid != null ? kid.getString("group_id") : user.getString("groupid");
    }

    private static JSONObject home(Store store, JSONObject user) {
        String classId = classOf(store, user);
        JSONArray videos = new JSONArray();
        JSONArray cameras = store.state.getJSONArray("cameras");
        for (Object row : cameras == null ? new JSONArray() : cameras) {
            JSONObject camera = (JSONObject) row;
            if (camera.getString("group_id").equals(classId)) {
                JSONObject video = new JSONObject();
                video.put("name", camera.getString("v_name"));
                video.put("video_link", store.baseURL + camera.getString("link"));
                videos.add(video);
            }
        }
        JSONObject data = new JSONObject();
        data.put("void_list", videos);
        return data;
    }

    private static JSONObject info(JSONObject user) throws Store.Refusal {
        if (user == null) {
            throw new Store.Refusal(1009, "用户不存在");
        }
        JSONObject data = new JSONObject();
        data.put("user_id", user.getString("user_id"));
        data.put("user_name", user.getString("user_name"));
        data.put("photo", user.containsKey("photo") ? user.getString("photo") : "");
        return data;
    }

    private static JSONArray actives(Store store) {
        JSONArray list = new JSONArray();
        for (Object row : store.state.getJSONArray("actives")) {
            JSONObject active = (JSONObject) row;
            JSONObject item = new JSONObject();
            item.put("banner_pic", store.baseURL + active.getString("banner_pic"));
            item.put("active_url", store.baseURL + active.getString("active_url"));
            list.add(item);
        }
        return list;
    }

    /** The posts of the user's class, newest first, a page at a time. */
    private static JSONArray classBoard(Store store, JSONObject user, Map<String, String> p) {
        String classId = classOf(store, user);
        List<JSONObject> boards = new ArrayList<JSONObject>();
        for (Object row : store.state.getJSONArray("boards")) {
            JSONObject board = (JSONObject) row;
            if ("黑板报".equals(board.getString("f_name")) && board.getString("class_id").equals(classId)) {
                boards.add(board);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject board : Boards.page(boards, p)) {
            JSONObject row = Boards.row(store, board, user.getString("user_id"));
            // this list names an author with no kid (a teacher) by son_id "0"
            if (row.getString("son_id").isEmpty()) {
                row.put("son_id", "0");
            }
            rows.add(row);
        }
        return rows;
    }

    private static JSONObject publish(Store store, JSONObject user, Map<String, String> p) throws Store.Refusal {
        String content = p.get("content") == null ? "" : p.get("content").trim();
        String accessory = p.get("accessory") == null ? "" : p.get("accessory");
        if (content.isEmpty() && accessory.isEmpty()) {
            throw new Store.Refusal(1102, "请输入内容");
        }
        JSONArray images = new JSONArray();
        for (String url : accessory.split("\\^")) {
            if (!url.isEmpty()) {
                images.add(url);
            }
        }
        JSONArray lift = new JSONArray();
        for (String id : (p.get("lift") == null ? "" : p.get("lift")).split(",")) {
            if (!id.trim().isEmpty()) {
                lift.add(id.trim());
            }
        }
        JSONObject board = new JSONObject();
        board.put("board_id", store.nextId("boards", "board_id"));
        board.put("user_id", user.getString("user_id"));
        board.put("class_id", classOf(store, user));
        board.put("f_name", p.get("f_name"));
        board.put("title", p.get("title"));
        board.put("content", content);
        board.put("timeline", Store.now());
        board.put("locations", p.get("locations") == null ? "" : p.get("locations"));
        board.put("mg_url", images);
        board.put("mg_re_url", images.clone());
        board.put("lift", lift);
        board.put("lift_read", new JSONArray());
        board.put("zan", new JSONArray());
        board.put("comments", new JSONArray());
        board.put("share_count", "0");
        store.state.getJSONArray("boards").add(board);
        JSONObject data = new JSONObject();
        data.put("board_id", board.getString("board_id"));
        return data;
    }
}
