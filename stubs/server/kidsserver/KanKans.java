/*
 * The KanKan class feed (kids2), on the class board's posts (table "boards", see Boards, which also
 * answers comments, likes, deleting and sharing): the feed by page and type, pinned posts, a post's
 * details, publishing and reposting, a user's posts with their profile, hot posts, contributions,
 * the banners, the user's schools and classes, and the comments the user has received.
 * Extra post fields: class_id may name several classes joined by "^"; stick "1" pins a post;
 * shareid names the reposted post; video_url a video; uuid the publishing's own id; comments
 * carry read "1" once their post's author has been shown them.
 */
package kidsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KanKans implements Store.Area {
    static final int PAGE_SIZE = 10;

    /** The post published last, or null: for the tests. */
    public static JSONObject latest(Store store) {
        synchronized (store) {
            JSONObject newest = null;
            for (Object o : store.state.getJSONArray("boards")) {
                JSONObject board = (JSONObject) o;
                if (newest == null || board.getIntValue("board_id") > newest.getIntValue("board_id")) {
                    newest = board;
                }
            }
            return newest;
        }
    }

    @Override
    public Object call(Store store, String path, Map<String, String> p) throws Store.Refusal {
        switch (path) {
            case "service/kankanlist.php":
                return feed(store, Boards.user(store, p), p);
            case "service/kankandetail.php":
                return detail(store, Boards.user(store, p), Boards.board(store, p.get("board_id")));
            case "service/createkankan.php":
                return create(store, Boards.user(store, p), p);
            case "service/looksshare.php":
                return repost(store, Boards.user(store, p), p);
            case "service/personal_kankanlist.php":
                return personal(store, p);
            case "service/hot_kankanlist.php":
                return hot(store, Boards.user(store, p), p);
            case "service/contribution.php":
                return contribution(store, Boards.user(store, p), p);
            case "service/index_banner.php":
                return banners(store, p.get("adminid"));
            case "service/schoollist.php":
                return schools(store, Boards.user(store, p));
            case "service/mykankancomment.php":
                return receivedComments(store, Boards.user(store, p));
            default:
                return Store.UNHANDLED;
        }
    }

    /** The classes a user belongs to: a parent's kid's class, a teacher's class. */
    private static Set<String> classesOf(Store store, JSONObject user) {
        Set<String> classes = new HashSet<String>();
        JSONObject kid = store.kidOf(user.getString("user_id"));
        if (kid != null) {
            classes.add(kid.getString("group_id"));
        } else if (user.getString("groupid") != null) {
            classes.add(user.getString("groupid"));
        }
        return classes;
    }

    /** All classes of the schools of the user's classes. */
    private static Set<String> schoolClassesOf(Store store, JSONObject user) {
        Set<String> schools = new HashSet<String>();
        for (String groupId : classesOf(store, user)) {
            JSONObject clazz = store.find("classes", "group_id", groupId);
            if (clazz != null) {
                schools.add(clazz.getString("school_id"));
            }
        }
        Set<String> classes = new HashSet<String>();
        for (Object c : store.state.getJSONArray("classes")) {
            if (schools.contains(((JSONObject) c).getString("school_id"))) {
                classes.add(((JSONObject) c).getString("group_id"));
            }
        }
        return classes;
    }

    /** The posts (not the daily menus) of any of these classes, or the user's own, newest first. */
    private static List<JSONObject> visible(Store store, Set<String> classes, String userId) {
        List<JSONObject> boards = new ArrayList<JSONObject>();
        for (Object o : store.state.getJSONArray("boards")) {
            JSONObject board = (JSONObject) o;
            if ("每日食谱".equals(board.getString("f_name"))) {
                continue; // the daily menus have their own screen
            }
            String classId = board.getString("class_id") == null ? "" : board.getString("class_id");
            boolean inClass = !Collections.disjoint(classes, Arrays.asList(classId.split("\\^")));
            if (inClass || board.getString("user_id").equals(userId)) {
                boards.add(board);
            }
        }
        sortNewest(boards);
        return boards;
    }

    private static void sortNewest(List<JSONObject> boards) {
        Collections.sort(boards, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("timeline"), a.getLongValue("timeline"));
            }
        });
    }

    private static <T> List<T> slice(List<T> list, int from, int count) {
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + count));
    }

    private static int page(Map<String, String> p) {
        return Math.max(1, p.get("page") == null ? 1 : Integer.parseInt(p.get("page")));
    }

    /** A post as the feed shows it to viewer; a repost carries its original (an empty array once that is deleted). */
    static JSONObject kankan(Store store, JSONObject board, String viewer) {
        JSONObject row = Boards.row(store, board, viewer);
        JSONObject author = store.user(board.getString("user_id"));
        row.put("occupation", author == null || author.getString("occupation") == null ? "" : author.getString("occupation"));
        row.put("constellation", author == null || author.getString("constellation") == null ? "" : author.getString("constellation"));
        row.put("video_url", board.getString("video_url") == null ? "" : store.baseURL + board.getString("video_url"));
        row.put("is_video", board.getString("video_url") == null ? 0 : 1);
        if (board.getString("shareid") != null) {
            JSONObject original = store.find("boards", "board_id", board.getString("shareid"));
            row.put("sharedata", original == null ? new JSONArray() : kankan(store, original, viewer));
        }
        return row;
    }

    /** type 1: the user's classes; type 2: the whole school. Page 1 also gives the pinned posts. */
    private static JSONObject feed(Store store, JSONObject user, Map<String, String> p) {
        String userId = user.getString("user_id");
        Set<String> classes = "2".equals(p.get("type")) ? schoolClassesOf(store, user) : classesOf(store, user);
        List<JSONObject> stick = new ArrayList<JSONObject>();
        List<JSONObject> rest = new ArrayList<JSONObject>();
        for (JSONObject board : visible(store, classes, userId)) {
            ("1".equals(board.getString("stick")) ? stick : rest).add(board);
        }
        int page = page(p);
        JSONObject data = new JSONObject();
        JSONArray dataall = new JSONArray();
        for (JSONObject board : slice(rest, (page - 1) * PAGE_SIZE, PAGE_SIZE)) {
            dataall.add(kankan(store, board, userId));
        }
        data.put("dataall", dataall);
        if (page == 1) {
            JSONArray sticks = new JSONArray();
            for (JSONObject board : stick) {
                sticks.add(kankan(store, board, userId));
            }
            data.put("stick", sticks);
        }
        return data;
    }

    private static JSONObject detail(Store store, JSONObject user, JSONObject board) {
        String userId = user.getString("user_id");
        JSONObject data = kankan(store, board, userId);
        JSONArray praconArray = new JSONArray();
        for (Object id : board.getJSONArray("zan")) {
            praconArray.add(person(store, (String) id));
        }
        data.put("praconArray", praconArray);
        JSONArray comments = new JSONArray();
        for (Object c : board.getJSONArray("comments")) {
            JSONObject comment = (JSONObject) c;
            JSONObject one = person(store, comment.getString("user_id"));
            one.put("content", comment.getString("content"));
            one.put("timeline", comment.getString("timeline"));
            comments.add(one);
        }
        data.put("disconBeanList", comments);
        return data;
    }

    private static JSONObject person(Store store, String userId) {
        JSONObject u = store.user(userId);
        JSONObject one = new JSONObject();
        one.put("user_id", userId);
        one.put("user_name", u == null ? "" : u.getString("user_name"));
        one.put("photo", u == null || u.getString("photo") == null ? "" : u.getString("photo"));
        one.put("constellation", u == null || u.getString("constellation") == null ? "" : u.getString("constellation"));
        return one;
    }

    private static JSONObject newBoard(Store store, JSONObject user, String content, String classId) {
        int max = 0;
        for (Object o : store.state.getJSONArray("boards")) {
            max = Math.max(max, ((JSONObject) o).getIntValue("board_id"));
        }
        JSONObject board = new JSONObject(new LinkedHashMap<String, Object>());
        board.put("board_id", String.valueOf(max + 1));
        board.put("user_id", user.getString("user_id"));
        board.put("class_id", classId);
        board.put("f_name", "看看");
        board.put("title", content);
        board.put("content", content);
        board.put("timeline", Store.now());
        board.put("locations", "");
        board.put("mg_url", new JSONArray());
        board.put("mg_re_url", new JSONArray());
        board.put("lift", new JSONArray());
        board.put("lift_read", new JSONArray());
        board.put("zan", new JSONArray());
        board.put("comments", new JSONArray());
        board.put("share_count", "0");
        store.state.getJSONArray("boards").add(board);
        return board;
    }

    private static String joined(Set<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            sb.append(sb.length() > 0 ? "^" : "").append(v);
        }
        return sb.toString();
    }

    /** A post with text and photos (addresses joined by "^") for the classes named (default: the user's). */
    private static JSONObject create(Store store, JSONObject user, Map<String, String> p) throws Store.Refusal {
        String content = p.get("content") == null ? "" : p.get("content").trim();
        String accessory = p.get("accessory") == null ? "" : p.get("accessory");
        if (content.isEmpty() && accessory.isEmpty()) {
            throw new Store.Refusal(1201, "内容不能为空");
        }
        String uuid = p.get("uuid");
        if (uuid != null) {
            JSONObject same = store.find("boards", "uuid", uuid);
            if (same != null) {
                return kankan(store, same, user.getString("user_id"));
            }
        }
        String classId = p.get("classid") == null || p.get("classid").isEmpty() ? joined(classesOf(store, user)) : p.get("classid");
        JSONObject board = newBoard(store, user, content, classId);
        board.put("uuid", uuid);
        board.put("locations", p.get("locations") == null ? "" : p.get("locations"));
        for (String url : accessory.isEmpty() ? new String[0] : accessory.split("\\^")) {
            board.getJSONArray("mg_url").add(url);
            board.getJSONArray("mg_re_url").add(url);
        }
        if (p.get("ali_vname") != null) {
            board.put("video_url", p.get("ali_vname"));
        }
        return kankan(store, board, user.getString("user_id"));
    }

    /** A repost of shareid with the user's text, for the user's classes. */
    private static JSONObject repost(Store store, JSONObject user, Map<String, String> p) throws Store.Refusal {
        JSONObject original = Boards.board(store, p.get("shareid"));
        String content = p.get("content") == null ? "" : p.get("content").trim();
        JSONObject board = newBoard(store, user, content, joined(classesOf(store, user)));
        board.put("shareid", original.getString("board_id"));
        return kankan(store, board, user.getString("user_id"));
    }

    /** A user's posts by page; page 1 also gives the profile and the number of posts. */
    private static JSONObject personal(Store store, Map<String, String> p) throws Store.Refusal {
        JSONObject target = store.user(p.get("user_id"));
        if (target == null) {
            throw new Store.Refusal(1202, "用户不存在");
        }
        String viewer = p.get("current_userid");
        List<JSONObject> boards = new ArrayList<JSONObject>();
        for (Object o : store.state.getJSONArray("boards")) {
            if (target.getString("user_id").equals(((JSONObject) o).getString("user_id"))) {
                boards.add((JSONObject) o);
            }
        }
        sortNewest(boards);
        JSONObject data = new JSONObject();
        JSONArray dataall = new JSONArray();
        for (JSONObject board : slice(boards, (page(p) - 1) * PAGE_SIZE, PAGE_SIZE)) {
            dataall.add(kankan(store, board, viewer));
        }
        data.put("dataall", dataall);
        JSONObject userinfo = person(store, target.getString("user_id"));
        userinfo.put("uid", userinfo.remove("user_id"));
        userinfo.put("realname", target.getString("user_name"));
        data.put("userinfo", userinfo);
        data.put("datasum", boards.size());
        return data;
    }

    private static long since(String cat, int field) {
        Calendar c = Calendar.getInstance();
        if (field == Calendar.DAY_OF_YEAR) {
            c.add(Calendar.DAY_OF_YEAR, -7);
        } else {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
        }
        return "total".equals(cat) ? 0 : c.getTimeInMillis() / 1000;
    }

    /** The school's posts by likes and comments: of the last 7 days (week) or all (total). */
    private static JSONArray hot(Store store, JSONObject user, Map<String, String> p) {
        String userId = user.getString("user_id");
        long since = since(p.get("cat"), Calendar.DAY_OF_YEAR);
        List<JSONObject> boards = new ArrayList<JSONObject>();
        for (JSONObject board : visible(store, schoolClassesOf(store, user), userId)) {
            if (board.getLongValue("timeline") >= since) {
                boards.add(board);
            }
        }
        Collections.sort(boards, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(heat(b), heat(a));
            }
        });
        JSONArray data = new JSONArray();
        int offset = Integer.parseInt(p.get("offset"));
        for (JSONObject board : slice(boards, offset, Integer.parseInt(p.get("limit")))) {
            data.add(kankan(store, board, userId));
        }
        return data;
    }

    private static int heat(JSONObject board) {
        return board.getJSONArray("zan").size() + board.getJSONArray("comments").size();
    }

    /** The school's users by number of posts: of this month (month) or all (total). */
    private static JSONArray contribution(Store store, JSONObject user, Map<String, String> p) {
        long since = since(p.get("cat"), Calendar.MONTH);
        final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (JSONObject board : visible(store, schoolClassesOf(store, user), user.getString("user_id"))) {
            if (board.getLongValue("timeline") >= since) {
                String author = board.getString("user_id");
                counts.put(author, counts.containsKey(author) ? counts.get(author) + 1 : 1);
            }
        }
        List<String> authors = new ArrayList<String>(counts.keySet());
        Collections.sort(authors, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return counts.get(b) - counts.get(a);
            }
        });
        JSONArray data = new JSONArray();
        int offset = Integer.parseInt(p.get("offset"));
        for (String author : slice(authors, offset, Integer.parseInt(p.get("limit")))) {
            JSONObject u = store.user(author);
            JSONObject one = new JSONObject();
            one.put("uid", author);
            one.put("nickname", u.getString("user_name"));
            one.put("photo", u.getString("photo") == null ? "" : u.getString("photo"));
            one.put("occupation", u.getString("occupation") == null ? "" : u.getString("occupation"));
            one.put("constellation", u.getString("constellation") == null ? "" : u.getString("constellation"));
            one.put("month_count", String.valueOf(counts.get(author)));
            data.add(one);
        }
        return data;
    }

    /** Banners for teachers (adminid not 0), parents (0), or everyone ("all"). */
    private static JSONArray banners(Store store, String adminid) {
        String audience = "0".equals(adminid) ? "parent" : "teacher";
        JSONArray data = new JSONArray();
        for (Object o : store.state.getJSONArray("banners")) {
            JSONObject banner = (JSONObject) o;
            if ("all".equals(banner.getString("for")) || audience.equals(banner.getString("for"))) {
                JSONObject one = new JSONObject();
                one.put("id", banner.getString("id"));
                one.put("title", banner.getString("title"));
                one.put("banner_pic", store.baseURL + banner.getString("banner_pic"));
                data.add(one);
            }
        }
        return data;
    }

    /** The user's school with the classes the user may post to: a teacher's whole school, a parent's kid's class. */
    private static JSONArray schools(Store store, JSONObject user) {
        Set<String> classes = user.getIntValue("adminid") != 0 ? schoolClassesOf(store, user) : classesOf(store, user);
        JSONArray data = new JSONArray();
        for (Object s : store.state.getJSONArray("schools")) {
            JSONObject school = (JSONObject) s;
            JSONArray list = new JSONArray();
            for (Object c : store.state.getJSONArray("classes")) {
                JSONObject clazz = (JSONObject) c;
                if (classes.contains(clazz.getString("group_id")) && school.getString("school_id").equals(clazz.getString("school_id"))) {
                    JSONObject one = new JSONObject();
                    one.put("group_id", clazz.getString("group_id"));
                    one.put("class_name", clazz.getString("class_name"));
                    list.add(one);
                }
            }
            if (!list.isEmpty()) {
                JSONObject one = new JSONObject();
                one.put("school_id", school.getString("school_id"));
                one.put("school_name", school.getString("school_name"));
                one.put("class", list);
                data.add(one);
            }
        }
        return data;
    }

    /** Others' comments on the user's posts not shown to the user before, newest first; from now on they are read. */
    private static JSONArray receivedComments(Store store, JSONObject user) {
        String userId = user.getString("user_id");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : store.state.getJSONArray("boards")) {
            JSONObject board = (JSONObject) o;
            if (!userId.equals(board.getString("user_id"))) {
                continue;
            }
            for (Object c : board.getJSONArray("comments")) {
                JSONObject comment = (JSONObject) c;
                if (userId.equals(comment.getString("user_id")) || "1".equals(comment.getString("read"))) {
                    continue;
                }
                comment.put("read", "1");
                JSONObject one = person(store, comment.getString("user_id"));
                one.put("adduid", one.remove("user_id"));
                one.put("comment_content", comment.getString("content"));
                one.put("addtime", comment.getString("timeline"));
                one.put("postid", board.getString("board_id"));
                one.put("title", board.getString("title"));
                one.put("timeline", comment.getLongValue("timeline"));
                rows.add(one);
            }
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("timeline"), a.getLongValue("timeline"));
            }
        });
        JSONArray data = new JSONArray();
        for (JSONObject row : rows) {
            row.remove("timeline");
            data.add(row);
        }
        return data;
    }
}
