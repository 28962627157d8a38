/*
 * The "find" stories of the older browse chain: categories (table "find_categories": id, title),
 * stories (table "finds": id, catid, user_id, title, content (HTML), imgs[] (addresses or seed
 * paths), zan_users[], comments[{user_id, content, dateline}], clicks, dateline), a like that
 * toggles, a comment, publishing with uploaded pictures, and the address of an uploaded picture.
 */
package kidsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class Finds implements Store.Area {

    /** The stored find whose key holds value, or null: for the tests. */
    public static JSONObject of(Store store, String key, String value) {
        synchronized (store) {
            return store.find("finds", key, value);
        }
    }

    @Override
    public Object call(Store store, String path, Map<String, String> p) throws Store.Refusal {
        switch (path) {
            case "service/findlist.php":
                Boards.user(store, p);
                return "1".equals(p.get("type")) ? store.state.getJSONArray("find_categories") : list(store, p);
            case "service/setzan.php":
                return zan(store, Boards.user(store, p).getString("user_id"), find(store, p.get("id")));
            case "service/setcomment.php":
                return comment(store, Boards.user(store, p).getString("user_id"), find(store, p.get("id")), p.get("content"));
            case "service/setfind.php":
                return publish(store, Boards.user(store, p).getString("user_id"), p);
            case "service/geturlimg.php":
                Boards.user(store, p);
                return imageURL(store, p.get("accessory"));
            default:
                return Store.UNHANDLED;
        }
    }

    static JSONObject find(Store store, String id) throws Store.Refusal {
        JSONObject find = store.find("finds", "id", id);
        if (find == null) {
            throw new Store.Refusal(1501, "该内容已被删除");
        }
        return find;
    }

    /** A category's stories, the latest first, page by page. */
    private static JSONArray list(Store store, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.containsKey("page") ? p.get("page") : "1"));
        int count = Integer.parseInt(p.containsKey("pageCount") ? p.get("pageCount") : "30");
        JSONArray finds = new JSONArray();
        JSONArray all = store.state.getJSONArray("finds");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject find = all.getJSONObject(i);
            if (find.getString("catid").equals(p.get("catid"))) {
                finds.add(row(store, find, p.get("user_id")));
            }
        }
        int from = Math.min(finds.size(), (page - 1) * count);
        return new JSONArray(finds.subList(from, Math.min(finds.size(), from + count)));
    }

    private static JSONObject row(Store store, JSONObject find, String userId) {
        JSONObject row = new JSONObject();
        row.put("id", find.getString("id"));
        row.put("title", find.getString("title"));
        row.put("content", find.getString("content"));
        JSONArray imgs = new JSONArray();
        for (Object img : find.getJSONArray("imgs")) {
            imgs.add(((String) img).startsWith("http") ? img : store.baseURL + img);
        }
        row.put("imgs", imgs);
        row.put("zan", String.valueOf(find.getJSONArray("zan_users").size()));
        row.put("is_zan", find.getJSONArray("zan_users").contains(userId) ? 1 : 0);
        row.put("comment", String.valueOf(find.getJSONArray("comments").size()));
        row.put("clicks", find.getString("clicks"));
        return row;
    }

    /** Likes, or takes back the like if the user has liked it. */
    private static JSONObject zan(Store store, String userId, JSONObject find) {
        JSONArray users = find.getJSONArray("zan_users");
        if (!users.remove(userId)) {
            users.add(userId);
        }
        return row(store, find, userId);
    }

    private static JSONObject comment(Store store, String userId, JSONObject find, String content) throws Store.Refusal {
        if (content == null || content.trim().isEmpty()) {
            throw new Store.Refusal(1502, "评论内容不能为空");
        }
        JSONObject comment = new JSONObject();
        comment.put("user_id", userId);
        comment.put("content", content);
        comment.put("dateline", Store.now());
        find.getJSONArray("comments").add(comment);
        return row(store, find, userId);
    }

    private static JSONObject publish(Store store, String userId, Map<String, String> p) throws Store.Refusal {
        if (store.find("find_categories", "id", p.get("catid")) == null) {
            throw new Store.Refusal(1503, "请选择分类");
        }
        if (p.get("title") == null || p.get("title").trim().isEmpty() || p.get("content") == null || p.get("content").trim().isEmpty()) {
            throw new Store.Refusal(1504, "标题和内容不能为空");
        }
        JSONObject find = new JSONObject();
        find.put("id", store.nextId("finds", "id"));
        find.put("catid", p.get("catid"));
        find.put("user_id", userId);
        find.put("title", p.get("title"));
        find.put("content", p.get("content"));
        JSONArray imgs = new JSONArray();
        for (String img : (p.get("accessory") == null ? "" : p.get("accessory")).split("\\^")) {
            if (!img.isEmpty()) {
                imgs.add(img);
            }
        }
        find.put("imgs", imgs);
        find.put("zan_users", new JSONArray());
        find.put("comments", new JSONArray());
        find.put("clicks", "0");
        find.put("dateline", Store.now());
        store.state.getJSONArray("finds").add(find);
        return row(store, find, userId);
    }

    /** img1: [{the uploaded address: the address the picture is served at}], for a picture this server keeps. */
    private static JSONObject imageURL(Store store, String accessory) throws Store.Refusal {
        String prefix = store.baseURL + KidsServer.FILES;
        try {
            if (accessory == null || !accessory.startsWith(prefix) || store.file(accessory.substring(prefix.length())) == null) {
                throw new Store.Refusal(1505, "图片不存在");
            }
        } catch (java.io.IOException e) {
            throw new Store.Refusal(1505, "图片不存在");
        }
        JSONObject url = new JSONObject();
        url.put(accessory, accessory);
        JSONArray img1 = new JSONArray();
        img1.add(url);
        JSONObject data = new JSONObject();
        data.put("img1", img1);
        return data;
    }
}
