/*
 * Stand-in for the app's own server: the browse tab's calls. Parents' articles (categories, lists
 * by category, page and class level, details) and teachers' growth (courseware, training videos,
 * management rules, classroom decoration: categories, lists, details; course styles and their
 * courses; comments, replies and likes). Tables: browse_categories, browse_articles,
 * course_styles, art_comments, art_zans.
 */
package kidsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Browse implements Store.Area {
    private static final int PAGE_SIZE = 10;
    /** The kinds of content, by the comment type the app sends (1..4); type 5 is a comment. */
    private static final String[] TYPES = {null, "courseware", "video_study", "management_system", "huanchuang", "comment"};
    private static final Pattern CALL = Pattern.compile("service/get_(discover_parents|courseware|video_study|management_system|huanchuang)_(classify|list|details)\\.php");

    @Override
    public Object call(Store store, String path, Map<String, String> p) throws Store.Refusal {
        Matcher m = CALL.matcher(path);
        if (m.matches()) {
            String kind = m.group(1).equals("discover_parents") ? "parents" : m.group(1);
            if (m.group(2).equals("classify")) {
                return categories(store, kind, "");
            } else if (m.group(2).equals("list")) {
                return list(store, kind, p.get("cat_id"), p.get("class_type"), page(p), p.get("user_id"));
            }
            return details(store, kind, p.get("id"), p.get("user_id"));
        }
        switch (path) {
            case "service/course_style.php":
                return store.state.getJSONArray("course_styles");
            case "service/course_by_style.php":
                return courses(store, p.get("styleid"), page(p), p.get("user_id"));
            case "service/get_art_comment.php":
                return comments(store, type(p), p.get("id"), page(p), p.get("user_id"));
            case "service/set_art_comment.php":
                return comment(store, type(p), p.get("id"), user(store, p), p.get("touid"), p.get("content"));
            case "service/set_art_zan.php":
                return zan(store, type(p), p.get("id"), user(store, p));
            default:
                return Store.UNHANDLED;
        }
    }

    private static int page(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(p.get("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static String type(Map<String, String> p) throws Store.Refusal {
        try {
            return TYPES[Integer.parseInt(p.get("type"))];
        } catch (RuntimeException e) {
            throw new Store.Refusal(1201, "类型不正确");
        }
    }

    private static JSONObject user(Store store, Map<String, String> p) throws Store.Refusal {
        JSONObject user = store.user(p.get("user_id"));
        if (user == null) {
            throw new Store.Refusal(1202, "用户不存在");
        }
        return user;
    }

    /** The categories of a kind under parent, each with its own under "data". */
    private static JSONArray categories(Store store, String kind, String parent) {
        JSONArray list = new JSONArray();
        for (Object o : store.state.getJSONArray("browse_categories")) {
            JSONObject row = (JSONObject) o;
            if (row.getString("kind").equals(kind) && row.getString("parent_id").equals(parent)) {
                JSONObject category = new JSONObject();
                category.put("id", row.getString("id"));
                category.put("title", row.getString("title"));
                category.put("data", categories(store, kind, row.getString("id")));
                list.add(category);
            }
        }
        return list;
    }

    /** Whether category id lies within scope (is it or below it). */
    private static boolean within(Store store, String id, String scope) {
        while (id != null && !id.isEmpty()) {
            if (id.equals(scope)) {
                return true;
            }
            JSONObject row = store.find("browse_categories", "id", id);
            id = row == null ? null : row.getString("parent_id");
        }
        return false;
    }

    /**
     * One page of a kind's items in a category, newest first. A category marked "all" stands for
     * everything its parent holds; class level 0 or none is every level.
     */
    private static JSONArray list(Store store, String kind, String catId, String classType, int page, String userId) throws Store.Refusal {
        JSONObject category = store.find("browse_categories", "id", catId);
        if (category == null || !category.getString("kind").equals(kind)) {
            throw new Store.Refusal(1203, "分类不存在");
        }
        String scope = category.getBooleanValue("all") ? category.getString("parent_id") : catId;
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : store.state.getJSONArray("browse_articles")) {
            JSONObject row = (JSONObject) o;
            boolean inScope = scope.isEmpty() || within(store, row.getString("cat_id"), scope);
            boolean inClass = classType == null || classType.isEmpty() || classType.equals("0") || classType.equals(row.getString("class_type"));
            if (row.getString("kind").equals(kind) && inScope && inClass) {
                rows.add(row);
            }
        }
        return page(store, rows, page, userId);
    }

    private static JSONArray page(Store store, List<JSONObject> rows, int page, String userId) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("addtime"), a.getLongValue("addtime"));
            }
        });
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < rows.size() && i < page * PAGE_SIZE; i++) {
            list.add(item(store, rows.get(i), userId));
        }
        return list;
    }

    /** An item as the app reads it, with its counts and whether userId liked it. */
    private static JSONObject item(Store store, JSONObject row, String userId) {
        JSONObject item = new JSONObject();
        for (String key : new String[]{"id", "title", "desc", "content", "addtime", "views"}) {
            item.put(key, row.containsKey(key) ? row.getString(key) : "");
        }
        for (String key : new String[]{"cover", "attachurl"}) {
            item.put(key, row.containsKey(key) ? store.baseURL + row.getString(key) : "");
        }
        String type = row.getString("kind");
        item.put("comment_count", String.valueOf(count(store, "art_comments", type, row.getString("id"), null)));
        item.put("zan_count", String.valueOf(count(store, "art_zans", type, row.getString("id"), null)));
        item.put("mepracon", count(store, "art_zans", type, row.getString("id"), userId));
        return item;
    }

    /** How many rows of table are on (type, id), by userId if given. */
    private static int count(Store store, String table, String type, String id, String userId) {
        int n = 0;
        for (Object o : store.state.getJSONArray(table)) {
            JSONObject row = (JSONObject) o;
            if (row.getString("type").equals(type) && row.getString("item_id").equals(id)
                    && (userId == null || userId.equals(row.getString("uid")))) {
                n++;
            }
        }
        return n;
    }

    private static JSONObject article(Store store, String kind, String id) throws Store.Refusal {
        JSONObject row = store.find("browse_articles", "id", id);
        if (row == null || !row.getString("kind").equals(kind)) {
            throw new Store.Refusal(1204, "内容不存在");
        }
        return row;
    }

    /** An item's details; each opening counts as a view. */
    private static JSONObject details(Store store, String kind, String id, String userId) throws Store.Refusal {
        JSONObject row = article(store, kind, id);
        row.put("views", String.valueOf(row.getIntValue("views") + 1));
        return item(store, row, userId);
    }

    private static JSONArray courses(Store store, String styleId, int page, String userId) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : store.state.getJSONArray("browse_articles")) {
            JSONObject row = (JSONObject) o;
            if (row.getString("kind").equals("courseware") && styleId != null && styleId.equals(row.getString("style_id"))) {
                rows.add(row);
            }
        }
        return page(store, rows, page, userId);
    }

    private static JSONArray comments(Store store, String type, String id, int page, String userId) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : store.state.getJSONArray("art_comments")) {
            JSONObject row = (JSONObject) o;
            if (row.getString("type").equals(type) && row.getString("item_id").equals(id)) {
                rows.add(row);
            }
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("id"), a.getLongValue("id"));
            }
        });
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < rows.size() && i < page * PAGE_SIZE; i++) {
            list.add(comment(store, rows.get(i), userId));
        }
        return list;
    }

    /** A comment as the app reads it: its writer, whom it replies to, its likes. */
    private static JSONObject comment(Store store, JSONObject row, String userId) {
        JSONObject writer = store.user(row.getString("uid"));
        JSONObject to = store.user(row.getString("touid"));
        JSONObject comment = new JSONObject();
        comment.put("id", row.getString("id"));
        comment.put("uid", row.getString("uid"));
        comment.put("user_name", writer.getString("user_name"));
        comment.put("photo", writer.containsKey("photo") ? writer.getString("photo") : "");
        comment.put("content", row.getString("content"));
        comment.put("to_user_name", to == null ? "" : to.getString("user_name"));
        comment.put("addtime", row.getString("addtime"));
        comment.put("zan_count", String.valueOf(count(store, "art_zans", "comment", row.getString("id"), null)));
        comment.put("mepracon", count(store, "art_zans", "comment", row.getString("id"), userId));
        return comment;
    }

    private static JSONObject comment(Store store, String type, String id, JSONObject user, String touid, String content) throws Store.Refusal {
        if (type.equals("comment")) {
            throw new Store.Refusal(1201, "类型不正确");
        }
        article(store, type, id);
        if (content == null || content.trim().isEmpty()) {
            throw new Store.Refusal(1205, "评论内容不能为空");
        }
        if (touid != null && !touid.isEmpty() && store.user(touid) == null) {
            throw new Store.Refusal(1202, "用户不存在");
        }
        JSONArray comments = store.state.getJSONArray("art_comments");
        long last = 0;
        for (Object o : comments) {
            last = Math.max(last, ((JSONObject) o).getLongValue("id"));
        }
        JSONObject row = new JSONObject();
        row.put("id", String.valueOf(last + 1));
        row.put("type", type);
        row.put("item_id", id);
        row.put("uid", user.getString("user_id"));
        row.put("touid", touid == null ? "" : touid);
        row.put("content", content.trim());
        row.put("addtime", Store.now());
        comments.add(row);
        return comment(store, row, user.getString("user_id"));
    }

    /** Likes (type, id) for the user, or takes the like back. */
    private static JSONObject zan(Store store, String type, String id, JSONObject user) throws Store.Refusal {
        if (type.equals("comment") ? store.find("art_comments", "id", id) == null : article(store, type, id) == null) {
            throw new Store.Refusal(1204, "内容不存在");
        }
        String uid = user.getString("user_id");
        JSONArray zans = store.state.getJSONArray("art_zans");
        JSONObject mine = null;
        for (Object o : zans) {
            JSONObject row = (JSONObject) o;
            if (row.getString("type").equals(type) && row.getString("item_id").equals(id) && row.getString("uid").equals(uid)) {
                mine = row;
            }
        }
        if (mine != null) {
            zans.remove(mine);
        } else {
            JSONObject row = new JSONObject();
            row.put("type", type);
            row.put("item_id", id);
            row.put("uid", uid);
            zans.add(row);
        }
        JSONObject data = new JSONObject();
        data.put("zan_count", String.valueOf(count(store, "art_zans", type, id, null)));
        data.put("mepracon", mine == null ? 1 : 0);
        return data;
    }
}
