// Stand-in for the app's backend: the operations of VIP grades, growth value, tasks, medals, ranks and the wish tree.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Operations of the session's user; without a valid session they answer Form.noSession. The
 * growth value is the sum of the user's growth records (data key growth); the grade follows from
 * it by vip.grades. A task is done when its cond (a user field, or wishes / growthValue) is
 * above zero, and claimed when a growth record carries its taskId; a medal is won when its cond
 * reaches need.
 */
class VipOps {
    private static final ZoneId BEIJING = ZoneId.of("Asia/Shanghai");
    private static final long DAY = 24L * 3600 * 1000;

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("10001", VipOps::growth);
        ops.put("10002", VipOps::growthRecords);
        ops.put("10011", VipOps::grade);
        ops.put("10020", VipOps::tasks);
        ops.put("10021", VipOps::claim);
        ops.put("10022", VipOps::medals);
        ops.put("10023", VipOps::flopPower);
        ops.put("10031", VipOps::ranks);
        ops.put("10033", VipOps::flop);
        ops.put("277", VipOps::wish);
    }

    /** OPT 10011: data {gradeId, growthValue, addApr, gapGrowth, nextGrade}. */
    static JsonObject grade(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject reply = Form.ok("");
        reply.add("data", grade(s, u));
        return reply;
    }

    /** OPT 10023: success while the user has a flop (翻牌) left, else error "-2". */
    static JsonObject flopPower(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        return u.flopTimes > 0 ? Form.ok("") : Form.fail("-2", s.vip.get("flopContent").getAsString());
    }

    /**
     * OPT 10033: the VIP center in one reply: vipUsersData (as 10011), vipUpData.data
     * {availableTimes, displayContent} and the welfare texts godOfWealthData, anniversaryData,
     * birthdayData {showDesc, upgradeDesc}.
     */
    static JsonObject flop(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject reply = Form.ok("");
        reply.add("vipUsersData", grade(s, u));
        JsonObject up = new JsonObject();
        up.addProperty("availableTimes", u.flopTimes);
        up.addProperty("displayContent", u.flopTimes > 0 ? "" : s.vip.get("flopContent").getAsString());
        JsonObject upData = new JsonObject();
        upData.add("data", up);
        reply.add("vipUpData", upData);
        for (String key : new String[]{"godOfWealthData", "anniversaryData", "birthdayData"}) {
            reply.add(key, s.vip.get(key).deepCopy());
        }
        return reply;
    }

    /**
     * OPT 10001: data {currentMonth, previousMonth, lastMonth} (the labels of this month and the
     * two before), currentAmount, previousValue, lastValue (the user's growth in each), upperLimit
     * and discount (the growth value times vip.discountRate).
     */
    static JsonObject growth(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        YearMonth now = YearMonth.now(BEIJING);
        String[] labels = {"currentMonth", "previousMonth", "lastMonth"};
        String[] values = {"currentAmount", "previousValue", "lastValue"};
        JsonObject data = new JsonObject();
        for (int i = 0; i < 3; i++) {
            YearMonth month = now.minusMonths(i);
            double sum = 0;
            for (JsonObject r : records(s, u)) {
                if (YearMonth.from(Instant.ofEpochMilli(r.get("createTime").getAsLong()).atZone(BEIJING)).equals(month)) {
                    sum += amount(r);
                }
            }
            data.addProperty(labels[i], month.getMonthValue() + "月");
            data.addProperty(values[i], sum);
        }
        data.addProperty("upperLimit", s.vip.get("growthLimit").getAsDouble());
        data.addProperty("discount", growthValue(s, u) * s.vip.get("discountRate").getAsDouble());
        JsonObject reply = Form.ok("");
        reply.add("data", data);
        return reply;
    }

    /**
     * OPT 10002: one page (currPage, pageSize) of the user's growth records, newest first, of the
     * last month (timeType 1), three months (2) or year (4). Reply: data {currPage, page}.
     */
    static JsonObject growthRecords(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        int days = f.get("timeType").equals("1") ? 30 : f.get("timeType").equals("2") ? 90 : 365;
        long from = System.currentTimeMillis() - days * DAY;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : records(s, u)) {
            if (r.get("createTime").getAsLong() >= from) {
                rows.add(r);
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        int page = f.num("currPage", 1);
        int size = f.num("pageSize", 10);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("currPage", page);
        data.add("page", list);
        JsonObject reply = Form.ok("");
        reply.add("data", data);
        return reply;
    }

    /**
     * OPT 10020: the tasks by type. Reply: data {count {all, unFinish}, types [{typeName, tasks
     * [{taskId, taskName, content, icon, jumpType, status (1 to do, 2 reward waiting, 3 done),
     * finishTime}]}]}.
     */
    static JsonObject tasks(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonArray types = new JsonArray();
        int unFinish = 0;
        for (JsonObject t : s.tasks) {
            JsonObject type = null;
            for (JsonElement e : types) {
                if (e.getAsJsonObject().get("typeName").equals(t.get("typeName"))) {
                    type = e.getAsJsonObject();
                }
            }
            if (type == null) {
                type = new JsonObject();
                type.add("typeName", t.get("typeName"));
                type.add("tasks", new JsonArray());
                types.add(type);
            }
            JsonObject task = t.deepCopy();
            task.remove("typeName");
            task.remove("cond");
            task.remove("reward");
            JsonObject claimed = claimed(s, u, t.get("taskId").getAsString());
            int status = claimed != null ? 3 : stat(s, u, t.get("cond").getAsString()) > 0 ? 2 : 1;
            task.addProperty("status", status);
            if (status != 1) {
                task.add("finishTime", time(claimed != null ? claimed.get("createTime").getAsLong() : System.currentTimeMillis()));
            }
            if (status == 1) {
                unFinish++;
            }
            type.getAsJsonArray("tasks").add(task);
        }
        JsonObject count = new JsonObject();
        count.addProperty("all", s.tasks.size());
        count.addProperty("unFinish", unFinish);
        JsonObject data = new JsonObject();
        data.add("count", count);
        data.add("types", types);
        JsonObject reply = Form.ok("");
        reply.add("data", data);
        return reply;
    }

    /**
     * OPT 10021: claims the reward (growth value) of a done task (taskId): a growth record with
     * that taskId; a grade reached on the way gives a flop. A task not done or already claimed
     * gets error "-2".
     */
    static JsonObject claim(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject task = null;
        for (JsonObject t : s.tasks) {
            if (t.get("taskId").getAsString().equals(f.get("taskId"))) {
                task = t;
            }
        }
        if (task == null || stat(s, u, task.get("cond").getAsString()) <= 0) {
            return Form.fail("-2", "任务尚未完成");
        }
        if (claimed(s, u, f.get("taskId")) != null) {
            return Form.fail("-2", "奖励已领取");
        }
        int before = grade(s, u).get("gradeId").getAsInt();
        JsonObject r = new JsonObject();
        r.addProperty("userId", u.id);
        r.add("taskId", task.get("taskId"));
        r.addProperty("description", "完成任务：" + task.get("taskName").getAsString());
        r.add("changeAmount", task.get("reward"));
        r.addProperty("increase", true);
        r.addProperty("createTime", System.currentTimeMillis());
        s.growth.add(r);
        u.flopTimes += grade(s, u).get("gradeId").getAsInt() - before;
        return Form.ok("恭喜您获得" + task.get("reward").getAsInt() + "成长值");
    }

    /**
     * OPT 10022: the medals. Reply: data {finish, unfinish [{name, description, icon, type}],
     * count ("已获得N枚"), total ("共M枚勋章")}.
     */
    static JsonObject medals(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonArray finish = new JsonArray();
        JsonArray unfinish = new JsonArray();
        for (JsonObject m : s.medals) {
            JsonObject medal = m.deepCopy();
            medal.remove("cond");
            medal.remove("need");
            (stat(s, u, m.get("cond").getAsString()) >= m.get("need").getAsDouble() ? finish : unfinish).add(medal);
        }
        JsonObject data = new JsonObject();
        data.add("finish", finish);
        data.add("unfinish", unfinish);
        data.addProperty("count", "已获得" + finish.size() + "枚");
        data.addProperty("total", "共" + s.medals.size() + "枚勋章");
        JsonObject reply = Form.ok("");
        reply.add("data", data);
        return reply;
    }

    /**
     * OPT 10031: the boards FINANCE and POPULAR of this month (data key ranks). Each: rankInfo
     * {name, description}, ranks [{ranking, userName, userPhone, userPhoto, amount}] by amount, and
     * rankUserInfo of the user: userRank ("-1" off the board, then diff, the amount still missing
     * to the last place), amount, count (times on the board), name, realityName, photo.
     */
    static JsonObject ranks(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject data = new JsonObject();
        for (String board : new String[]{"FINANCE", "POPULAR"}) {
            JsonObject b = s.ranks.getAsJsonObject(board);
            List<JsonObject> rows = new ArrayList<>();
            b.getAsJsonArray("rows").forEach(e -> rows.add(e.getAsJsonObject().deepCopy()));
            rows.sort((x, y) -> Double.compare(y.get("amount").getAsDouble(), x.get("amount").getAsDouble()));
            int size = Math.min(rows.size(), b.get("size").getAsInt());
            JsonArray ranks = new JsonArray();
            String userRank = "-1";
            double amount = 0;
            for (JsonObject row : rows) {
                if (u.id.equals(row.get("userId").getAsString())) {
                    amount = row.get("amount").getAsDouble();
                }
            }
            for (int i = 0; i < size; i++) {
                JsonObject row = rows.get(i);
                row.addProperty("ranking", i + 1);
                if (u.id.equals(row.remove("userId").getAsString())) {
                    userRank = String.valueOf(i + 1);
                }
                ranks.add(row);
            }
            JsonObject me = new JsonObject();
            me.addProperty("userRank", userRank);
            me.addProperty("amount", String.format("%.2f", amount));
            me.addProperty("diff", userRank.equals("-1") && size > 0
                    ? String.format("%.2f", rows.get(size - 1).get("amount").getAsDouble() - amount) : "0.00");
            me.addProperty("count", b.getAsJsonObject("counts").has(u.id) ? b.getAsJsonObject("counts").get(u.id).getAsInt() : 0);
            me.addProperty("name", u.mobile);
            me.addProperty("realityName", u.realName.isEmpty() ? u.mobile : u.realName);
            me.addProperty("photo", u.photo);
            JsonObject out = new JsonObject();
            out.add("rankInfo", b.getAsJsonObject("rankInfo").deepCopy());
            out.add("ranks", ranks);
            out.add("rankUserInfo", me);
            data.add(board, out);
        }
        JsonObject reply = Form.ok("");
        reply.add("data", data);
        return reply;
    }

    /** OPT 277: a wish (commodity_name, recommended_reason) of the user (id); the name is required. */
    static JsonObject wish(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (f.get("commodity_name").isEmpty()) {
            return Form.fail("-2", "商品名称不能为空");
        }
        JsonObject w = new JsonObject();
        w.addProperty("userId", u.id);
        w.addProperty("commodity_name", f.get("commodity_name"));
        w.addProperty("recommended_reason", f.get("recommended_reason"));
        s.wishes.add(w);
        return Form.ok("许愿成功，感谢您的推荐");
    }

    /** The user's growth records, each with createTime in milliseconds (data rows give daysAgo). */
    private static List<JsonObject> records(Store s, User u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : s.growth) {
            if (r.get("userId").getAsString().equals(u.id)) {
                JsonObject out = r.deepCopy();
                if (!out.has("createTime")) {
                    out.addProperty("createTime", System.currentTimeMillis() - out.remove("daysAgo").getAsLong() * DAY);
                }
                out.remove("userId");
                list.add(out);
            }
        }
        return list;
    }

    /** A growth record's change: negative when it is not an increase. */
    private static double amount(JsonObject record) {
        double value = record.get("changeAmount").getAsDouble();
        return record.get("increase").getAsBoolean() ? value : -value;
    }

    /** The user's growth value: the sum of their records. */
    private static double growthValue(Store s, User u) {
        double sum = 0;
        for (JsonObject r : records(s, u)) {
            sum += amount(r);
        }
        return sum;
    }

    /** gradeId, growthValue, addApr, gapGrowth and nextGrade (0 at the top grade) of the user. */
    private static JsonObject grade(Store s, User u) {
        double value = growthValue(s, u);
        JsonArray grades = s.vip.getAsJsonArray("grades");
        JsonObject grade = grades.get(0).getAsJsonObject();
        JsonObject next = null;
        for (JsonElement e : grades) {
            if (e.getAsJsonObject().get("growth").getAsDouble() <= value) {
                grade = e.getAsJsonObject();
            } else if (next == null) {
                next = e.getAsJsonObject();
            }
        }
        JsonObject data = new JsonObject();
        data.add("gradeId", grade.get("gradeId"));
        data.addProperty("growthValue", value);
        data.add("addApr", grade.get("addApr"));
        data.addProperty("gapGrowth", next == null ? 0 : (long) Math.ceil(next.get("growth").getAsDouble() - value));
        data.addProperty("nextGrade", next == null ? 0 : next.get("gradeId").getAsInt());
        return data;
    }

    /** The growth record of a claimed task, or null. */
    private static JsonObject claimed(Store s, User u, String taskId) {
        for (JsonObject r : records(s, u)) {
            if (r.has("taskId") && r.get("taskId").getAsString().equals(taskId)) {
                return r;
            }
        }
        return null;
    }

    /** A task's or medal's measure: the user's wishes, growth value, or a number field of User. */
    private static double stat(Store s, User u, String key) {
        if (key.equals("wishes")) {
            return s.wishes.stream().filter(w -> w.get("userId").getAsString().equals(u.id)).count();
        }
        if (key.equals("growthValue")) {
            return growthValue(s, u);
        }
        return new Gson().toJsonTree(u).getAsJsonObject().get(key).getAsDouble();
    }

    /** A moment as the date object the app's TimeInfo reads. */
    private static JsonElement time(long millis) {
        JsonObject holder = new JsonObject();
        holder.addProperty("time", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                .format(Instant.ofEpochMilli(millis).atZone(BEIJING)));
        return Store.out(holder).get("time");
    }
}
