/*
 * The class board's posts (table "boards" of the seed): the user's own posts, the posts that
 * mention the user, a post's details, comments, likes, deleting and sharing a post.
 * A post: board_id, user_id, class_id, f_name, title, content, timeline, locations, mg_url[],
 * mg_re_url[] (full and small images, seed paths relative to the server), lift[] (mentioned user
 * ids), lift_read[] (of those, who opened it), zan[] (user ids who liked it), comments[{user_id,
 * content, timeline}], share_count.
 */
package kidsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Boards implements Store.Area {

    /** A stored post, or null: for the tests. */
    public static JSONObject post(Store store, String boardId) {
        synchronized (store) {
            return store.find("boards", "board_id", boardId);
        }
    }

    @Override
    public Object call(Store store, String path, Map<String, String> p) throws Store.Refusal {
        switch (path) {
            case "service/boardlist.v2.2.13.php":
                if (!"1".equals(p.get("cat")) || !"黑板报".equals(p.get("f_name"))) {
                    return Store.UNHANDLED;
                }
                return mine(store, user(store, p), p);
            case "service/leftlist.php":
                return mentions(store, user(store, p), p);
            case "service/boardcon.php":
                return details(store, user(store, p), board(store, p.get("id")));
            case "service/interact.v2.2.13.php":
                return interact(store, user(store, p), board(store, p.get("board_id")), p);
            case "service/delzan.v2.2.13.php":
                return unlike(user(store, p), board(store, p.get("board_id")));
            case "service/delboard.v2.2.13.php":
                return delete(store, user(store, p), board(store, p.get("board_id")));
            case "service/share.php":
                return share(store, user(store, p), p.get("board_id"));
            default:
                return Store.UNHANDLED;
        }
    }

    static JSONObject user(Store store, Map<String, String> p) throws Store.Refusal {
        JSONObject user = store.user(p.get("user_id"));
        if (user == null) {
            throw new Store.Refusal(1100, "请先登录");
        }
        return user;
    }

    static JSONObject board(Store store, String boardId) throws Store.Refusal {
        JSONObject board = store.find("boards", "board_id", boardId);
        if (board == null) {
            throw new Store.Refusal(1101, "该内容已被删除");
        }
        return board;
    }

    /** An image address: seed paths are served by this server. */
    static JSONArray urls(Store store, JSONArray paths) {
        JSONArray urls = new JSONArray();
        for (Object path : paths) {
            urls.add(((String) path).startsWith("http") ? path : store.baseURL + path);
        }
        return urls;
    }

    /** A post's rows, newest first, of the page asked for (page from 1, pageCount rows). */
    static List<JSONObject> page(List<JSONObject> boards, Map<String, String> p) {
        Collections.sort(boards, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("timeline"), a.getLongValue("timeline"));
            }
        });
        int count = p.containsKey("pageCount") ? Integer.parseInt(p.get("pageCount")) : 12;
        int from = (Math.max(1, p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1) - 1) * count;
        return from >= boards.size() ? new ArrayList<JSONObject>() : boards.subList(from, Math.min(boards.size(), from + count));
    }

    /** A post as the board lists show it, seen by viewer. */
    static JSONObject row(Store store, JSONObject board, String viewer) {
        JSONObject author = store.user(board.getString("user_id"));
        JSONObject kid = store.kidOf(board.getString("user_id"));
        JSONObject row = new JSONObject();
        for (String key : new String[]{"board_id", "title", "content", "user_id", "timeline", "locations", "class_id"}) {
            row.put(key, board.containsKey(key) ? board.getString(key) : "");
        }
        row.put("user_name", author == null ? "" : author.getString("user_name"));
        row.put("photo", author == null || !author.containsKey("photo") ? "" : author.getString("photo"));
        row.put("son_id", kid == null ? "" : kid.getString("son_id"));
        row.put("son_name", kid == null ? "" : kid.getString("son_name"));
        row.put("relation", kid == null ? "" : kid.getString("relation"));
        row.put("mg_url", urls(store, board.getJSONArray("mg_url")));
        row.put("mg_re_url", urls(store, board.getJSONArray("mg_re_url")));
        row.put("cat", board.getJSONArray("mg_url").isEmpty() ? 0 : 1);
        row.put("discon", board.getJSONArray("comments").size());
        row.put("pracon", board.getJSONArray("zan").size());
        row.put("mepracon", board.getJSONArray("zan").contains(viewer) ? 1 : 0);
        JSONArray names = new JSONArray();
        for (Object id : board.getJSONArray("zan")) {
            names.add(store.user((String) id).getString("user_name"));
        }
        row.put("pracon_name", names);
        row.put("share_count", board.getString("share_count"));
        return row;
    }

    private static JSONArray mine(Store store, JSONObject user, Map<String, String> p) {
        String userId = user.getString("user_id");
        List<JSONObject> boards = new ArrayList<JSONObject>();
        for (Object board : store.state.getJSONArray("boards")) {
            if (userId.equals(((JSONObject) board).getString("user_id")) && "黑板报".equals(((JSONObject) board).getString("f_name"))) {
                boards.add((JSONObject) board);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject board : page(boards, p)) {
            rows.add(row(store, board, userId));
        }
        return rows;
    }

    /** Who posted, as the mention list names them: the kid's name and relation, or the class and the name. */
    private static JSONArray mentions(Store store, JSONObject user, Map<String, String> p) {
        String userId = user.getString("user_id");
        List<JSONObject> boards = new ArrayList<JSONObject>();
        for (Object board : store.state.getJSONArray("boards")) {
            if (((JSONObject) board).getJSONArray("lift").contains(userId)) {
                boards.add((JSONObject) board);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject board : page(boards, p)) {
            JSONObject row = row(store, board, userId);
            JSONObject mention = new JSONObject();
            for (String key : new String[]{"board_id", "content", "photo", "timeline", "son_name", "relation"}) {
                mention.put(key, row.get(key));
            }
            if ("".equals(row.getString("son_id"))) {
                JSONObject clazz = store.find("classes", "group_id", board.getString("class_id"));
                mention.put("son_name", clazz == null ? "" : clazz.getString("class_name"));
                mention.put("relation", row.getString("user_name"));
            }
            mention.put("new", board.getJSONArray("lift_read").contains(userId) ? "0" : "1");
            rows.add(mention);
        }
        return rows;
    }

    /** A post with its likers and comments; a mention of the viewer counts as read from now on. */
    private static JSONObject details(Store store, JSONObject user, JSONObject board) {
        String userId = user.getString("user_id");
        if (board.getJSONArray("lift").contains(userId) && !board.getJSONArray("lift_read").contains(userId)) {
            board.getJSONArray("lift_read").add(userId);
        }
        JSONObject data = row(store, board, userId);
        JSONArray pracon = new JSONArray();
        for (Object id : board.getJSONArray("zan")) {
            JSONObject liker = store.user((String) id);
            JSONObject one = new JSONObject();
            one.put("user_id", id);
            one.put("user_name", liker.getString("user_name"));
            one.put("photo", liker.containsKey("photo") ? liker.getString("photo") : "");
            pracon.add(one);
        }
        data.put("pracon", pracon);
        JSONArray discon = new JSONArray();
        for (Object c : board.getJSONArray("comments")) {
            JSONObject comment = (JSONObject) c;
            JSONObject writer = store.user(comment.getString("user_id"));
            JSONObject one = new JSONObject();
            one.put("user_id", comment.getString("user_id"));
            one.put("user_name", writer.getString("user_name"));
            one.put("photo", writer.containsKey("photo") ? writer.getString("photo") : "");
            one.put("content", comment.getString("content"));
            one.put("timeline", comment.getString("timeline"));
            discon.add(one);
        }
        data.put("discon", discon);
        return data;
    }

    /** cat 0: a comment with content; cat 1: a like. */
    private static JSONObject interact(Store store, JSONObject user, JSONObject board, Map<String, String> p) throws Store.Refusal {
        String userId = user.getString("user_id");
        if ("1".equals(p.get("cat"))) {
            if (board.getJSONArray("zan").contains(userId)) {
                throw new Store.Refusal(1102, "已经赞过了");
            }
            board.getJSONArray("zan").add(userId);
        } else {
            String content = p.get("content") == null ? "" : p.get("content").trim();
            if (content.isEmpty()) {
                throw new Store.Refusal(1103, "评论内容不能为空");
            }
            JSONObject comment = new JSONObject();
            comment.put("user_id", userId);
            comment.put("content", content);
            comment.put("timeline", Store.now());
            board.getJSONArray("comments").add(comment);
        }
        JSONObject data = new JSONObject();
        data.put("discon", board.getJSONArray("comments").size());
        data.put("pracon", board.getJSONArray("zan").size());
        return data;
    }

    private static JSONObject unlike(JSONObject user, JSONObject board) throws Store.Refusal {
        if (!board.getJSONArray("zan").remove(user.getString("user_id"))) {
            throw new Store.Refusal(1104, "还没有赞过");
        }
        JSONObject data = new JSONObject();
        data.put("pracon", board.getJSONArray("zan").size());
        return data;
    }

    /** Only the author deletes a post; the answer's first item is the message the app shows. */
    private static JSONArray delete(Store store, JSONObject user, JSONObject board) throws Store.Refusal {
        if (!user.getString("user_id").equals(board.getString("user_id"))) {
            throw new Store.Refusal(1105, "只能删除自己发布的内容");
        }
        store.state.getJSONArray("boards").remove(board);
        JSONArray data = new JSONArray();
        data.add("删除成功");
        return data;
    }

    /** Without board_id: the address to share a post under; with it: one more share of that post. */
    private static JSONObject share(Store store, JSONObject user, String boardId) throws Store.Refusal {
        JSONObject data = new JSONObject();
        if (boardId == null) {
            data.put("share_url", store.baseURL + "share/board");
            return data;
        }
        JSONObject board = board(store, boardId);
        board.put("share_count", String.valueOf(board.getIntValue("share_count") + 1));
        data.put("share_count", board.getString("share_count"));
        return data;
    }
}
