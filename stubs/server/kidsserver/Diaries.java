/*
 * The baby diary (table "sonblogs" of the seed): the entries of the user's kid, and a new entry.
 * An entry: blog_id, son_id, user_id, title (the milestone), content, stature (CM), weight (KG),
 * dateline (milliseconds of the day, as the app sends it), timeline, img[] (seed paths relative to
 * the server).
 */
package kidsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Diaries implements Store.Area {

    /** The stored entries of a kid, in the order kept: for the tests. */
    public static List<JSONObject> of(Store store, String sonId) {
        synchronized (store) {
            List<JSONObject> blogs = new ArrayList<JSONObject>();
            for (Object blog : store.state.getJSONArray("sonblogs")) {
                if (sonId.equals(((JSONObject) blog).getString("son_id"))) {
                    blogs.add((JSONObject) blog);
                }
            }
            return blogs;
        }
    }

    @Override
    public Object call(Store store, String path, Map<String, String> p) throws Store.Refusal {
        switch (path) {
            case "service/sonbloglist.php":
                return list(store, kid(store, p));
            case "service/setsonblog.php":
                return publish(store, kid(store, p), p);
            default:
                return Store.UNHANDLED;
        }
    }

    private static JSONObject kid(Store store, Map<String, String> p) throws Store.Refusal {
        JSONObject user = Boards.user(store, p);
        JSONObject kid = store.kidOf(user.getString("user_id"));
        if (kid == null) {
            throw new Store.Refusal(1200, "请先绑定宝宝");
        }
        return kid;
    }

    /** The kid's entries, the latest day first. */
    private static JSONArray list(Store store, JSONObject kid) {
        List<JSONObject> blogs = new ArrayList<JSONObject>();
        for (Object blog : store.state.getJSONArray("sonblogs")) {
            if (kid.getString("son_id").equals(((JSONObject) blog).getString("son_id"))) {
                blogs.add((JSONObject) blog);
            }
        }
        Collections.sort(blogs, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int byDay = Long.compare(b.getLongValue("dateline"), a.getLongValue("dateline"));
                return byDay != 0 ? byDay : Long.compare(b.getLongValue("timeline"), a.getLongValue("timeline"));
            }
        });
        JSONArray rows = new JSONArray();
        for (JSONObject blog : blogs) {
            JSONObject row = (JSONObject) blog.clone();
            row.put("img", Boards.urls(store, blog.getJSONArray("img")));
            rows.add(row);
        }
        return rows;
    }

    /** A new entry: it needs at least one photo; without a day (0) it is dated now. */
    private static JSONObject publish(Store store, JSONObject kid, Map<String, String> p) throws Store.Refusal {
        JSONArray img = new JSONArray();
        for (String url : (p.get("accessory") == null ? "" : p.get("accessory")).split("\\^")) {
            if (!url.trim().isEmpty()) {
                img.add(url.trim());
            }
        }
        if (img.isEmpty()) {
            throw new Store.Refusal(1201, "请添加图片");
        }
        String dateline = p.get("dateline");
        if (dateline == null || !dateline.matches("\\d+") || Long.parseLong(dateline) == 0) {
            dateline = String.valueOf(System.currentTimeMillis());
        }
        JSONObject blog = new JSONObject();
        blog.put("blog_id", String.valueOf(store.state.getJSONArray("sonblogs").size() + 401));
        blog.put("son_id", kid.getString("son_id"));
        blog.put("user_id", p.get("user_id"));
        blog.put("title", p.get("title") == null ? "" : p.get("title"));
        blog.put("content", p.get("content") == null ? "" : p.get("content"));
        blog.put("stature", p.get("stature") == null ? "0" : p.get("stature"));
        blog.put("weight", p.get("weight") == null ? "0.0" : p.get("weight"));
        blog.put("dateline", dateline);
        blog.put("timeline", Store.now());
        blog.put("img", img);
        store.state.getJSONArray("sonblogs").add(blog);
        JSONObject data = new JSONObject();
        data.put("blog_id", blog.getString("blog_id"));
        return data;
    }
}
