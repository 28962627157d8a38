/*
 * The wiki host (MethodNames.HOST_ADDRESS_BAIKE, here <base>index.php), with its own envelope
 * {"code":200|4xx,"message":"...","data":...}. The query's act picks the call: newbaike (the
 * categories, table "wiki_categories": id, name; or with the form's act = a category id, its
 * articles after the cursor aid), newzan (act add/del) and newreview. Articles: table
 * "wiki_articles": id, catid, title, description, litpic, click, zan_users[], reviews[].
 */
package kidsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class Wiki {
    public static final String PATH = "index.php";
    static final int PAGE = 10;

    /** The stored article, or null: for the tests. */
    public static JSONObject article(Store store, String id) {
        synchronized (store) {
            return store.find("wiki_articles", "id", id);
        }
    }

    static JSONObject answer(Store store, String call, Map<String, String> p) {
        synchronized (store) {
            JSONObject answer = new JSONObject();
            answer.put("data", new JSONArray());
            if (store.user(p.get("uid")) == null) {
                return envelope(answer, 401, "请先登录");
            }
            JSONObject article = store.find("wiki_articles", "id", p.get("art_id"));
            if ("newbaike".equals(call)) {
                answer.put("data", p.containsKey("act") ? list(store, p) : store.state.getJSONArray("wiki_categories"));
                return envelope(answer, 200, "");
            } else if (article == null && ("newzan".equals(call) || "newreview".equals(call))) {
                return envelope(answer, 404, "文章不存在");
            } else if ("newzan".equals(call)) {
                JSONArray users = article.getJSONArray("zan_users");
                boolean liked = users.contains(p.get("uid"));
                if ("add".equals(p.get("act"))) {
                    if (liked) {
                        return envelope(answer, 400, "您已经赞过了");
                    }
                    users.add(p.get("uid"));
                    return envelope(answer, 200, "点赞成功");
                }
                if (!liked) {
                    return envelope(answer, 403, "您还没有赞过");
                }
                users.remove(p.get("uid"));
                return envelope(answer, 200, "已取消赞");
            } else if ("newreview".equals(call)) {
                if (p.get("comment") == null || p.get("comment").trim().isEmpty()) {
                    return envelope(answer, 402, "评论内容不能为空");
                }
                JSONObject review = new JSONObject();
                review.put("uid", p.get("uid"));
                review.put("comment", p.get("comment"));
                review.put("dateline", Store.now());
                article.getJSONArray("reviews").add(review);
                return envelope(answer, 200, "评论成功");
            }
            return envelope(answer, 404, "接口不存在: " + call);
        }
    }

    private static JSONObject envelope(JSONObject answer, int code, String message) {
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    /** A category's articles, the latest first, those older than the cursor aid when it is given. */
    private static JSONArray list(Store store, Map<String, String> p) {
        String aid = p.get("aid");
        JSONArray articles = new JSONArray();
        JSONArray all = store.state.getJSONArray("wiki_articles");
        for (int i = all.size() - 1; i >= 0 && articles.size() < PAGE; i--) {
            JSONObject article = all.getJSONObject(i);
            if (article.getString("catid").equals(p.get("act"))
                    && (aid == null || aid.isEmpty() || article.getLongValue("id") < Long.parseLong(aid))) {
                JSONObject row = new JSONObject();
                for (String key : new String[]{"id", "title", "description", "click"}) {
                    row.put(key, article.getString(key));
                }
                row.put("litpic", store.baseURL + article.getString("litpic"));
                row.put("zancount", String.valueOf(article.getJSONArray("zan_users").size()));
                row.put("commentcount", String.valueOf(article.getJSONArray("reviews").size()));
                row.put("is_zan", article.getJSONArray("zan_users").contains(p.get("uid")) ? 1 : 0);
                articles.add(row);
            }
        }
        return articles;
    }
}
