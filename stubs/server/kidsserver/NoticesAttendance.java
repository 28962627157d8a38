/*
 * Stand-in for the app's own server, its notices and attendance: notices published to classes,
 * listed, read (counting views) and deleted by their author; the teacher's classes (upuserinfo
 * cat 7); a class's kids with today's sign state; sign-ins, leaves and their revoking; the daily
 * statistics and the month histories of a class and of a kid. Kept in the state's "notices" and
 * "signs" tables.
 */
package kidsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class NoticesAttendance implements Store.Area {
    /** Error code that makes the check-in screen reload its list: the screen's state is stale. */
    static final int STALE = 1001;

    @Override
    public Object call(Store store, String path, Map<String, String> p) throws Store.Refusal {
        switch (path) {
            case "service/upuserinfo.php":
                return "7".equals(p.get("cat")) ? classes(store, p.get("user_id")) : Store.UNHANDLED;
            case "service/get_notic_list.php":
                return noticeList(store, p.get("user_id"), number(p.get("page"), 1), number(p.get("pageCount"), 12));
            case "service/get_notic_info.v.2.2.13.php":
                return noticeInfo(store, p.get("user_id"), p.get("notice_id"));
            case "service/postnotic.php":
                return publish(store, p.get("user_id"), p.get("class_id"), p.get("subject"), p.get("content"));
            case "service/delnotice.php":
                return deleteNotice(store, p.get("user_id"), p.get("notice_id"));
            case "service/getsoninfo.php":
                return classKids(store, p.get("class_id"));
            case "service/postsign.php":
                return sign(store, p.get("user_id"), p.get("class_id"), p.get("son_id"), p.get("type"));
            case "service/delsign.php":
                return revoke(store, p.get("son_id"), p.get("type"));
            case "service/countsign.php":
                return statistics(store, p.get("user_id"), number(p.get("page"), 1), number(p.get("pageCount"), 30), p.get("time"));
            case "service/signinfo.php":
                return classMonth(store, p.get("class_id"), number(p.get("year"), 0), number(p.get("month"), 0));
            case "service/getsonsign.php":
                return kidMonth(store, p.get("user_id"), p.get("son_id"), number(p.get("year"), 0), number(p.get("month"), 0));
            default:
                return Store.UNHANDLED;
        }
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static JSONArray table(Store store, String name) {
        if (!store.state.containsKey(name)) {
            store.state.put(name, new JSONArray());
        }
        return store.state.getJSONArray(name);
    }

    private static JSONObject member(Store store, String userId) throws Store.Refusal {
        JSONObject user = store.user(userId);
        if (user == null) {
            throw new Store.Refusal(1101, "用户不存在");
        }
        return user;
    }

    /** The user's class: a teacher's own, a parent's kid's; or null. */
    private static String classOf(Store store, JSONObject user) {
        JSONObject kid = store.kidOf(user.getString("user_id"));
        return kid != null ? kid.getString("group_id") : user.getString("groupid");
    }

    /** The classes of the user's school. */
    private static JSONArray schoolClasses(Store store, JSONObject user) {
        JSONArray classes = new JSONArray();
        JSONObject own = store.find("classes", "group_id", classOf(store, user));
        for (Object row : store.state.getJSONArray("classes")) {
            if (own != null && own.getString("school_id").equals(((JSONObject) row).getString("school_id"))) {
                classes.add(row);
            }
        }
        return classes;
    }

    private static JSONArray classes(Store store, String userId) throws Store.Refusal {
        JSONArray list = new JSONArray();
        JSONObject user = member(store, userId);
        for (Object row : schoolClasses(store, user)) {
            JSONObject item = new JSONObject();
            item.put("groupid", ((JSONObject) row).getString("group_id"));
            item.put("grouptitle", ((JSONObject) row).getString("class_name"));
            item.put("selected", item.getString("groupid").equals(classOf(store, user)) ? "1" : "0");
            list.add(item);
        }
        return list;
    }

    // ---- notices

    private static boolean sees(JSONObject notice, String userId, String classId) {
        return notice.getString("author_id").equals(userId) || notice.getJSONArray("class_ids").contains(classId);
    }

    private static JSONObject noticeList(Store store, String userId, int page, int pageCount) throws Store.Refusal {
        JSONObject user = member(store, userId);
        String classId = classOf(store, user);
        JSONArray all = table(store, "notices");
        JSONArray msglist = new JSONArray();
        int seen = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject notice = all.getJSONObject(i);
            if (!sees(notice, userId, classId) || seen++ < (page - 1) * pageCount || msglist.size() >= pageCount) {
                continue;
            }
            JSONObject item = new JSONObject();
            for (String key : new String[]{"notice_id", "subject", "content", "addtime", "author_id"}) {
                item.put(key, notice.getString(key));
            }
            item.put("read", notice.getJSONArray("readers").contains(userId) ? "0" : "1");
            msglist.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("msglist", msglist);
        return data;
    }

    private static JSONObject notice(Store store, String noticeId) throws Store.Refusal {
        JSONObject notice = store.find("notices", "notice_id", noticeId);
        if (notice == null) {
            throw new Store.Refusal(1102, "该公告不存在或已删除");
        }
        return notice;
    }

    private static JSONObject noticeInfo(Store store, String userId, String noticeId) throws Store.Refusal {
        JSONObject user = member(store, userId);
        JSONObject notice = notice(store, noticeId);
        if (!sees(notice, userId, classOf(store, user))) {
            throw new Store.Refusal(1103, "您无权查看该公告");
        }
        notice.put("views", notice.getIntValue("views") + 1);
        if (!notice.getJSONArray("readers").contains(userId)) {
            notice.getJSONArray("readers").add(userId);
        }
        JSONObject data = new JSONObject();
        for (String key : new String[]{"notice_id", "subject", "content", "addtime", "views"}) {
            data.put(key, notice.getString(key));
        }
        return data;
    }

    private static JSONObject publish(Store store, String userId, String classIds, String subject, String content) throws Store.Refusal {
        JSONObject user = member(store, userId);
        if (user.getIntValue("adminid") != 1) {
            throw new Store.Refusal(1104, "只有老师可以发布公告");
        }
        if (subject == null || subject.isEmpty() || content == null || content.isEmpty()) {
            throw new Store.Refusal(1105, "标题和内容不能为空");
        }
        JSONArray targets = new JSONArray();
        JSONArray allowed = schoolClasses(store, user);
        for (String id : classIds == null || classIds.isEmpty() ? new String[0] : classIds.split("\\^")) {
            JSONObject clazz = store.find("classes", "group_id", id);
            if (clazz == null || !allowed.contains(clazz)) {
                throw new Store.Refusal(1106, "班级不存在");
            }
            targets.add(id);
        }
        if (targets.isEmpty()) {
            throw new Store.Refusal(1107, "请选择班级");
        }
        JSONArray notices = table(store, "notices");
        int next = 1;
        for (Object row : notices) {
            next = Math.max(next, ((JSONObject) row).getIntValue("notice_id") + 1);
        }
        JSONObject notice = new JSONObject();
        notice.put("notice_id", String.valueOf(next));
        notice.put("subject", subject);
        notice.put("content", content);
        notice.put("addtime", Store.now());
        notice.put("author_id", userId);
        notice.put("class_ids", targets);
        notice.put("views", 0);
        notice.put("readers", new JSONArray());
        notices.add(notice);
        JSONObject data = new JSONObject();
        data.put("notice_id", notice.getString("notice_id"));
        return data;
    }

    private static JSONObject deleteNotice(Store store, String userId, String noticeId) throws Store.Refusal {
        JSONObject notice = notice(store, noticeId);
        if (!notice.getString("author_id").equals(userId)) {
            throw new Store.Refusal(1108, "您不是发布者，无法删除该公告");
        }
        table(store, "notices").remove(notice);
        return new JSONObject();
    }

    // ---- attendance

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    private static JSONArray kidsOf(Store store, String classId) {
        JSONArray kids = new JSONArray();
        for (Object row : store.state.getJSONArray("kids")) {
            if (((JSONObject) row).getString("group_id").equals(classId)) {
                kids.add(row);
            }
        }
        return kids;
    }

    /** The kid's sign records of one day, oldest first. */
    private static JSONArray signsOn(Store store, String sonId, String date) {
        JSONArray list = new JSONArray();
        for (Object row : table(store, "signs")) {
            JSONObject sign = (JSONObject) row;
            if (sign.getString("son_id").equals(sonId) && sign.getString("date").equals(date)) {
                list.add(sign);
            }
        }
        return list;
    }

    /** The type of the kid's latest record of the day, or " " for none. */
    private static String stateOn(Store store, String sonId, String date) {
        JSONArray signs = signsOn(store, sonId, date);
        return signs.isEmpty() ? " " : signs.getJSONObject(signs.size() - 1).getString("type");
    }

    private static JSONObject classKids(Store store, String classId) throws Store.Refusal {
        JSONObject clazz = store.find("classes", "group_id", classId);
        if (clazz == null) {
            throw new Store.Refusal(1109, "班级不存在");
        }
        String today = day(Long.parseLong(Store.now()));
        JSONArray sons = new JSONArray();
        for (Object row : kidsOf(store, classId)) {
            JSONObject kid = (JSONObject) row;
            JSONObject son = new JSONObject();
            son.put("son_id", kid.getString("son_id"));
            son.put("son_name", kid.getString("son_name"));
            son.put("son_sex", "男".equals(kid.getString("son_sex")) ? "1" : "2");
            son.put("titleimg", kid.containsKey("titleimg") ? kid.getString("titleimg") : " ");
            son.put("type", stateOn(store, kid.getString("son_id"), today));
            sons.add(son);
        }
        JSONObject data = new JSONObject();
        data.put("calss_name", clazz.getString("class_name"));
        data.put("son_data", sons);
        return data;
    }

    /**
     * Arrival (1), sick or personal leave (3, 4) need a day with no record yet; leaving (2) needs
     * an arrival. Otherwise the list on the phone is stale: refused with STALE.
     */
    private static JSONObject sign(Store store, String userId, String classId, String sonId, String type) throws Store.Refusal {
        member(store, userId);
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type) && !"4".equals(type)) {
            throw new Store.Refusal(1110, "考勤类型不正确");
        }
        JSONObject kid = store.find("kids", "son_id", sonId);
        if (kid == null || !kid.getString("group_id").equals(classId)) {
            throw new Store.Refusal(STALE, "该宝宝不在本班");
        }
        String now = Store.now();
        String state = stateOn(store, sonId, day(Long.parseLong(now)));
        if ("2".equals(type) ? !"1".equals(state) : !" ".equals(state)) {
            throw new Store.Refusal(STALE, kid.getString("son_name") + "的考勤状态已变化");
        }
        JSONObject sign = new JSONObject();
        sign.put("son_id", sonId);
        sign.put("class_id", classId);
        sign.put("type", type);
        sign.put("sign_time", now);
        sign.put("date", day(Long.parseLong(now)));
        sign.put("user_id", userId);
        table(store, "signs").add(sign);
        JSONObject data = new JSONObject();
        data.put("son_id", sonId);
        data.put("type", type);
        return data;
    }

    private static JSONObject revoke(Store store, String sonId, String type) throws Store.Refusal {
        JSONArray signs = signsOn(store, sonId, day(Long.parseLong(Store.now())));
        if (signs.isEmpty() || !signs.getJSONObject(signs.size() - 1).getString("type").equals(type)) {
            throw new Store.Refusal(1111, "没有可撤销的考勤记录");
        }
        table(store, "signs").remove(signs.get(signs.size() - 1));
        JSONObject data = new JSONObject();
        data.put("0", "撤销成功");
        return data;
    }

    private static boolean arrived(Store store, String sonId, String date) {
        for (Object sign : signsOn(store, sonId, date)) {
            if ("1".equals(((JSONObject) sign).getString("type"))) {
                return true;
            }
        }
        return false;
    }

    /** How many kids of the class arrived on the day. */
    private static int arrived(Store store, JSONArray kids, String date) {
        int num = 0;
        for (Object row : kids) {
            num += arrived(store, ((JSONObject) row).getString("son_id"), date) ? 1 : 0;
        }
        return num;
    }

    private static JSONArray statistics(Store store, String userId, int page, int pageCount, String date) throws Store.Refusal {
        JSONArray classes = schoolClasses(store, member(store, userId));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * pageCount; i >= 0 && i < classes.size() && list.size() < pageCount; i++) {
            JSONObject clazz = classes.getJSONObject(i);
            JSONArray kids = kidsOf(store, clazz.getString("group_id"));
            int num = arrived(store, kids, date);
            JSONObject item = new JSONObject();
            item.put("classname", clazz.getString("class_name"));
            item.put("count", kids.size());
            item.put("num", num);
            item.put("difference", kids.size() - num);
            list.add(item);
        }
        return list;
    }

    private static String date(int year, int month, int day) {
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day);
    }

    private static int daysOf(int year, int month) throws Store.Refusal {
        if (month < 1 || month > 12) {
            throw new Store.Refusal(1112, "日期不正确");
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Per day: no record, all arrived, or " " with the absent kids. */
    private static JSONObject classMonth(Store store, String classId, int year, int month) throws Store.Refusal {
        JSONArray kids = kidsOf(store, classId);
        JSONObject data = new JSONObject();
        for (int d = 1, days = daysOf(year, month); d <= days; d++) {
            String date = date(year, month, d);
            JSONObject info = new JSONObject();
            JSONArray absent = new JSONArray();
            boolean any = false;
            for (Object row : kids) {
                JSONObject kid = (JSONObject) row;
                JSONArray signs = signsOn(store, kid.getString("son_id"), date);
                any |= !signs.isEmpty();
                if (!arrived(store, kid.getString("son_id"), date)) {
                    JSONObject son = new JSONObject();
                    son.put("son_name", kid.getString("son_name"));
                    son.put("son_id", kid.getString("son_id"));
                    absent.add(son);
                }
            }
            info.put("sign_info", !any ? "木有记录" : absent.isEmpty() ? "全部签到" : " ");
            info.put("count", absent.size());
            info.put("son_list", absent);
            data.put(String.valueOf(d), info);
        }
        return data;
    }

    /** Per day the kid's record types and times, or type " " for none. */
    private static JSONObject kidMonth(Store store, String userId, String sonId, int year, int month) throws Store.Refusal {
        JSONObject kid = store.kidOf(member(store, userId).getString("user_id"));
        if (kid == null || !kid.getString("son_id").equals(sonId)) {
            throw new Store.Refusal(1113, "您还没有绑定宝宝");
        }
        JSONObject data = new JSONObject();
        for (int d = 1, days = daysOf(year, month); d <= days; d++) {
            JSONArray signs = signsOn(store, sonId, date(year, month, d));
            JSONObject info = new JSONObject();
            if (signs.isEmpty()) {
                info.put("type", " ");
            } else {
                JSONArray types = new JSONArray();
                JSONArray times = new JSONArray();
                for (Object row : signs) {
                    types.add(((JSONObject) row).getString("type"));
                    times.add(((JSONObject) row).getString("sign_time"));
                }
                info.put("type", types);
                info.put("sign_time", times);
            }
            data.put(String.valueOf(d), info);
        }
        return data;
    }
}
