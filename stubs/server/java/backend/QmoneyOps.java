// Stand-in for the app's backend: the operations of the Q-money plans (钱钱智投) and the plan account (智投账户).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A plan (tools) is lent to by an appointment (appointments): its amount is taken from the user's
 * balance and matched, period by period (num), to bids (assets). Status 1 is booking, 2 lent and
 * 3 finished; renew says whether it goes on into the next period.
 */
class QmoneyOps {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("491", QmoneyOps::plan);
        ops.put("492", QmoneyOps::lenders);
        ops.put("494", QmoneyOps::appointments);
        ops.put("495", QmoneyOps::rate);
        ops.put("496", QmoneyOps::booking);
        ops.put("497", QmoneyOps::matches);
        ops.put("498", QmoneyOps::finished);
        ops.put("499", QmoneyOps::lent);
        ops.put("510", QmoneyOps::lend);
        ops.put("511", QmoneyOps::stop);
        ops.put("512", QmoneyOps::debts);
    }

    /** OPT 491: the plan configId with its texts (toolRecommend). Reply: data. */
    static JsonObject plan(Form f, Store s) {
        JsonObject tool = tool(s, f.get("configId"));
        if (tool == null) {
            return Form.fail("-2", "该产品不存在");
        }
        JsonObject data = tool.deepCopy();
        s.toolTerms.getAsJsonObject(tool.get("id").getAsString()).entrySet().forEach(e -> data.add(e.getKey(), e.getValue().deepCopy()));
        data.addProperty("configId", tool.get("id").getAsInt());
        data.addProperty("loclPeriod", tool.get("period").getAsInt());
        data.add("toolRecommend", s.toolRecommend.deepCopy());
        JsonObject reply = Form.ok("");
        reply.add("data", data);
        return reply;
    }

    /** OPT 492: who lent to the plans of this period, newest first, phones masked. Reply: data. */
    static JsonObject lenders(Form f, Store s) {
        JsonArray data = new JsonArray();
        for (int i = s.appointments.size() - 1; i >= 0; i--) {
            JsonObject a = s.appointments.get(i);
            JsonObject tool = tool(s, a.get("toolId").getAsString());
            if (tool != null && tool.get("period").getAsString().equals(f.get("period"))) {
                String mobile = mobile(s, a.get("userId").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("amount", a.get("amount").getAsDouble());
                row.addProperty("mobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
                row.addProperty("appointTime", a.get("appointTime").getAsString());
                row.addProperty("period", tool.get("period").getAsString());
                data.add(row);
            }
        }
        JsonObject reply = Form.ok("");
        reply.add("data", data);
        return reply;
    }

    /** OPT 495: the lend terms of the plan id. Reply: data (id, apr, vipApr, addApr, period, minAmount). */
    static JsonObject rate(Form f, Store s) {
        JsonObject tool = tool(s, f.get("id"));
        if (tool == null) {
            return Form.fail("-2", "该产品不存在");
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "apr", "vipApr", "addApr", "period", "minAmount"}) {
            data.addProperty(key, tool.get(key).getAsDouble());
        }
        JsonObject reply = Form.ok("");
        reply.add("data", data);
        return reply;
    }

    /**
     * OPT 510: lends amount to the plan toolId from the session user's balance, using the chosen
     * coupons (interestVolume, returnCurrentVolume: the cash back returns to the balance); a new
     * booking appointment. Reply: date.time, isHint (1 on the user's first appointment).
     */
    static JsonObject lend(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject tool = tool(s, f.get("toolId"));
        if (tool == null) {
            return Form.fail("-2", "该产品不存在");
        }
        double amount;
        try {
            amount = Double.parseDouble(f.get("amount"));
        } catch (NumberFormatException e) {
            return Form.fail("-2", "请输入出借金额");
        }
        if (amount < tool.get("minAmount").getAsDouble()) {
            return Form.fail("-2", "出借金额不能少于起投金额");
        }
        if (amount > u.balance) {
            return Form.fail("-2", "账户可用余额不足");
        }
        JsonObject[] chosen = ProductOps.chosenVolumes(f, s, u, amount);
        if (chosen == null) {
            return Form.fail("-2", "优惠券不可用");
        }
        double cashBack = ProductOps.useVolumes(u, chosen);
        int max = 9000;
        boolean first = true;
        for (JsonObject a : s.appointments) {
            max = Math.max(max, a.get("appointmentId").getAsInt());
            first &= !a.get("userId").getAsString().equals(u.id);
        }
        u.balance -= amount - cashBack;
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Asia/Shanghai"));
        JsonObject a = new JsonObject();
        a.addProperty("appointmentId", String.valueOf(max + 1));
        a.addProperty("userId", u.id);
        a.addProperty("toolId", tool.get("id").getAsString());
        a.addProperty("status", 1);
        a.addProperty("amount", amount);
        a.addProperty("appointTime", now.format(DATE));
        a.addProperty("accomplishDate", "");
        a.addProperty("renew", true);
        a.addProperty("interestVolume", f.get("interestVolume"));
        a.addProperty("returnCurrentVolume", f.get("returnCurrentVolume"));
        a.add("assets", new JsonArray());
        s.appointments.add(a);
        JsonObject date = new JsonObject();
        date.addProperty("time", now.toInstant().toEpochMilli());
        JsonObject reply = Form.ok("授权出借成功");
        reply.add("date", date);
        reply.addProperty("isHint", first ? 1 : 0);
        return reply;
    }

    /** OPT 494: the session user's appointments of status type (1, 2, 3). Reply: data. */
    static JsonObject appointments(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonArray data = new JsonArray();
        for (JsonObject a : s.appointments) {
            if (a.get("userId").getAsString().equals(u.id) && a.get("status").getAsString().equals(f.get("type"))) {
                JsonObject tool = tool(s, a.get("toolId").getAsString());
                double amount = a.get("amount").getAsDouble();
                JsonObject row = new JsonObject();
                row.addProperty("appointmentId", a.get("appointmentId").getAsString());
                row.addProperty("title", tool.get("title").getAsString());
                row.addProperty("amount", money(amount));
                row.addProperty("sucessInvestAmount", money(matched(a)));
                row.addProperty("actualInvestAmount", money(amount));
                row.addProperty("loanSchedule", matched(a) * 100 / amount);
                row.addProperty("interest", money(expected(a, tool)));
                row.addProperty("actualInterest", money(earned(a)));
                row.addProperty("appointTime", a.get("appointTime").getAsString());
                row.addProperty("accomplishDate", a.get("accomplishDate").getAsString());
                row.addProperty("period", tool.get("period").getAsInt());
                row.addProperty("vipApr", tool.get("vipApr").getAsDouble());
                data.add(row);
            }
        }
        JsonObject reply = Form.ok("");
        reply.add("data", data);
        return reply;
    }

    /** OPT 496: a booking appointment. Reply: data (the app's ABidInfo). */
    static JsonObject booking(Form f, Store s) {
        JsonObject a = mine(f, s);
        if (a == null) {
            return missing(f);
        }
        JsonObject tool = tool(s, a.get("toolId").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("appointmentAmount", a.get("amount").getAsDouble());
        data.addProperty("investAmount", matched(a));
        data.addProperty("period", tool.get("period").getAsString());
        data.addProperty("configId", tool.get("id").getAsString());
        data.addProperty("apr", tool.get("apr").getAsDouble());
        data.addProperty("add_apr", tool.get("addApr").getAsDouble());
        data.addProperty("vipApr", tool.get("vipApr").getAsDouble());
        data.addProperty("fristProfit", money(expected(a, tool)));
        data.addProperty("tool_add_apr", tool.get("againApr").getAsString());
        return withData(data);
    }

    /** OPT 499: a lent appointment in its current period. Reply: data (the app's LBidInfo). */
    static JsonObject lent(Form f, Store s) {
        JsonObject a = mine(f, s);
        if (a == null) {
            return missing(f);
        }
        JsonObject tool = tool(s, a.get("toolId").getAsString());
        int num = num(a);
        double profit = 0;
        String repay = "";
        List<String> ids = new ArrayList<>();
        for (JsonObject asset : assets(a, num)) {
            profit += asset.get("interest").getAsDouble();
            repay = asset.get("repayDate").getAsString();
            ids.add(asset.get("bidId").getAsString());
        }
        JsonObject data = rates(tool);
        data.addProperty("originalCapital", a.get("amount").getAsDouble());
        data.addProperty("amount", matched(a));
        data.addProperty("num", String.valueOf(num));
        data.addProperty("againNum", String.valueOf(num));
        data.addProperty("againApr", tool.get("againApr").getAsString());
        data.addProperty("currentProfit", money(profit));
        data.addProperty("currentRepaymentDate", repay);
        data.addProperty("investIds", String.join(",", ids));
        data.addProperty("isStop", a.get("renew").getAsBoolean());
        return withData(data);
    }

    /** OPT 498: a finished appointment over all its periods. Reply: data (the app's FBidInfo). */
    static JsonObject finished(Form f, Store s) {
        JsonObject a = mine(f, s);
        if (a == null) {
            return missing(f);
        }
        JsonObject tool = tool(s, a.get("toolId").getAsString());
        JsonArray assets = a.getAsJsonArray("assets");
        JsonObject data = rates(tool);
        data.addProperty("investAmount", a.get("amount").getAsDouble());
        data.addProperty("investProfit", money(earned(a)));
        data.addProperty("investTimes", String.valueOf(num(a)));
        data.addProperty("theFirstInvestDate", assets.size() == 0 ? "" : assets.get(0).getAsJsonObject().get("time").getAsString());
        data.addProperty("theLatestRepaymentDate", assets.size() == 0 ? ""
                : assets.get(assets.size() - 1).getAsJsonObject().get("repayDate").getAsString());
        return withData(data);
    }

    /** OPT 511: stops the renewal of a lent appointment after its current period. */
    static JsonObject stop(Form f, Store s) {
        JsonObject a = mine(f, s);
        if (a == null) {
            return missing(f);
        }
        if (!a.get("renew").getAsBoolean()) {
            return Form.fail("-2", "已终止续投");
        }
        a.addProperty("renew", false);
        return Form.ok("终止续投成功");
    }

    /** OPT 497: the bids an appointment's current period is matched to. Reply: data. */
    static JsonObject matches(Form f, Store s) {
        JsonObject a = mine(f, s);
        if (a == null) {
            return missing(f);
        }
        JsonArray data = new JsonArray();
        for (JsonObject asset : assets(a, num(a))) {
            JsonObject row = new JsonObject();
            row.addProperty("bidId", asset.get("bidId").getAsString());
            row.addProperty("title", asset.get("title").getAsString());
            row.addProperty("matchAmount", money(asset.get("amount").getAsDouble()));
            row.addProperty("time", asset.get("time").getAsString());
            data.add(row);
        }
        return withData(data);
    }

    /**
     * OPT 512: the claims of one period (num; empty: the current one) of an appointment. Reply:
     * dto (sumperiods, periods, toolAssetDtoList).
     */
    static JsonObject debts(Form f, Store s) {
        JsonObject a = mine(f, s);
        if (a == null) {
            return missing(f);
        }
        int num = f.num("num", num(a));
        JsonArray list = new JsonArray();
        for (JsonObject asset : assets(a, num)) {
            JsonObject row = new JsonObject();
            row.addProperty("title", asset.get("title").getAsString());
            row.addProperty("status", asset.get("status").getAsInt());
            row.addProperty("amount", money(asset.get("amount").getAsDouble()));
            row.addProperty("interest", money(asset.get("interest").getAsDouble()));
            JsonObject date = new JsonObject();
            date.addProperty("time", asset.get("repayDate").getAsString());
            row.add("repayDate", Store.out(date).get("time"));
            list.add(row);
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("sumperiods", num(a));
        dto.addProperty("periods", String.valueOf(num));
        dto.add("toolAssetDtoList", list);
        JsonObject reply = Form.ok("");
        reply.add("dto", dto);
        return reply;
    }

    static JsonObject tool(Store s, String id) {
        for (JsonObject t : s.tools) {
            if (t.get("id").getAsString().equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** The session user's appointment appointmentId, or null. */
    private static JsonObject mine(Form f, Store s) {
        User u = f.user();
        for (JsonObject a : s.appointments) {
            if (u != null && a.get("userId").getAsString().equals(u.id)
                    && a.get("appointmentId").getAsString().equals(f.get("appointmentId"))) {
                return a;
            }
        }
        return null;
    }

    /** The reply when mine found nothing: no session, or no such appointment of the user. */
    private static JsonObject missing(Form f) {
        return f.user() == null ? f.noSession() : Form.fail("-2", "该预约不存在");
    }

    private static JsonObject withData(JsonElement data) {
        JsonObject reply = Form.ok("");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject rates(JsonObject tool) {
        double apr = tool.get("apr").getAsDouble() + tool.get("addApr").getAsDouble() + tool.get("vipApr").getAsDouble();
        JsonObject data = new JsonObject();
        data.addProperty("configId", tool.get("id").getAsString());
        data.addProperty("period", tool.get("period").getAsString());
        data.addProperty("apr", tool.get("apr").getAsDouble());
        data.addProperty("addApr", tool.get("addApr").getAsDouble());
        data.addProperty("vipApr", tool.get("vipApr").getAsDouble());
        data.addProperty("totalApr", money(apr) + "%");
        return data;
    }

    /** The current period: the highest num of the assets, 0 before the first match. */
    private static int num(JsonObject a) {
        int num = 0;
        for (JsonElement asset : a.getAsJsonArray("assets")) {
            num = Math.max(num, asset.getAsJsonObject().get("num").getAsInt());
        }
        return num;
    }

    private static List<JsonObject> assets(JsonObject a, int num) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement asset : a.getAsJsonArray("assets")) {
            if (asset.getAsJsonObject().get("num").getAsInt() == num) {
                list.add(asset.getAsJsonObject());
            }
        }
        return list;
    }

    /** The amount matched in the current period. */
    private static double matched(JsonObject a) {
        double sum = 0;
        for (JsonObject asset : assets(a, num(a))) {
            sum += asset.get("amount").getAsDouble();
        }
        return sum;
    }

    /** The interest of the finished (status 0) claims. */
    private static double earned(JsonObject a) {
        double sum = 0;
        for (JsonElement asset : a.getAsJsonArray("assets")) {
            if (asset.getAsJsonObject().get("status").getAsInt() == 0) {
                sum += asset.getAsJsonObject().get("interest").getAsDouble();
            }
        }
        return sum;
    }

    /** One period's interest of the whole amount at the plan's rate (apr + addApr + vipApr). */
    private static double expected(JsonObject a, JsonObject tool) {
        double apr = tool.get("apr").getAsDouble() + tool.get("addApr").getAsDouble() + tool.get("vipApr").getAsDouble();
        return a.get("amount").getAsDouble() * apr / 100 * tool.get("period").getAsInt() / 365;
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    private static String mobile(Store s, String userId) {
        for (User u : s.users) {
            if (u.id.equals(userId)) {
                return u.mobile;
            }
        }
        return "00000000000";
    }
}
