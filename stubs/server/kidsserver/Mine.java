/*
 * Stand-in server calls of the mine tab and the main screen's hints: the unread mentions of a
 * user (unreadall, getstatus) and the comments the user wrote (myboardcomment), from the posts
 * of Boards.
 */
package kidsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class Mine implements Store.Area {
    @Override
    public Object call(Store store, String path, Map<String, String> p) throws Store.Refusal {
        switch (path) {
            case "service/unreadall.php": {
                JSONObject data = new JSONObject();
                data.put("atme", unreadMentions(store, Boards.user(store, p).getString("user_id")));
                return data;
            }
            case "service/getstatus.php": {
                JSONObject data = new JSONObject();
                data.put("status", unreadMentions(store, Boards.user(store, p).getString("user_id")) > 0 ? 1 : 0);
                return data;
            }
            case "service/myboardcomment.php":
                return comments(store, Boards.user(store, p).getString("user_id"));
            default:
                return Store.UNHANDLED;
        }
    }

    private static int unreadMentions(Store store, String userId) {
        int count = 0;
        for (Object row : store.state.getJSONArray("boards")) {
            JSONObject board = (JSONObject) row;
            if (board.containsKey("lift") && board.getJSONArray("lift").contains(userId) && !board.getJSONArray("lift_read").contains(userId)) {
                count++;
            }
        }
        return count;
    }

    /** The user's comments, newest first: the post commented on (tid), its title, and when. */
    private static JSONObject comments(Store store, String userId) {
        JSONArray list = new JSONArray();
        for (Object row : store.state.getJSONArray("boards")) {
            JSONObject board = (JSONObject) row;
            for (Object c : board.containsKey("comments") ? board.getJSONArray("comments") : new JSONArray()) {
                JSONObject comment = (JSONObject) c;
                if (userId.equals(comment.getString("user_id"))) {
                    JSONObject item = new JSONObject();
                    item.put("tid", board.getString("board_id"));
                    item.put("subject", board.getString("title"));
                    item.put("dateline", comment.getString("timeline"));
                    int at = 0;
                    while (at < list.size() && list.getJSONObject(at).getLongValue("dateline") >= comment.getLongValue("timeline")) {
                        at++;
                    }
                    list.add(at, item);
                }
            }
        }
        JSONObject data = new JSONObject();
        data.put("commentlist", list);
        return data;
    }
}
