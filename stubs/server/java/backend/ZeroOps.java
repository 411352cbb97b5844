// Stand-in for the app's backend: the operations of 0元购 (a Q code opens a zero-cost bid to buy).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * A Q code (zeroCodes) is claimed once (OPT 330): the user then holds a zero invest (zeroInvests,
 * is_invest 0) of its bid (zeroBids), which OPT 331 buys from the balance: a holding (invests,
 * bid_type 1) of the same id. The trade password
 * arrives RSA-encrypted with the key in the app's code, so it is not checked (see LoginOps).
 */
class ZeroOps {

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("329", ZeroOps::claims);
        ops.put("330", ZeroOps::claim);
        ops.put("331", ZeroOps::buy);
        ops.put("332", ZeroOps::bid);
        ops.put("251", ZeroOps::redeems);
    }

    /** A redeem (OPT 250) of amount from the holding, kept for its history (OPT 251). */
    static void recordRedeem(Store s, JsonObject holding, double amount) {
        JsonObject row = new JsonObject();
        row.addProperty("investId", holding.get("invest_id").getAsString());
        row.addProperty("userId", holding.get("user_id").getAsString());
        row.addProperty("rstatus", "1");
        row.addProperty("redeedAmount", String.format("%.2f", amount));
        row.addProperty("avaliableAmount", String.format("%.2f", holding.get("availableRedeedAmount").getAsDouble()));
        row.addProperty("time", now(0));
        row.addProperty("auditTime", now(0));
        s.redeems.add(row);
    }

    /** OPT 251: the redeems of the session user's holding investId, newest first. Reply: redeedHis. */
    static JsonObject redeems(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonArray list = new JsonArray();
        for (int k = s.redeems.size() - 1; k >= 0; k--) {
            JsonObject r = s.redeems.get(k);
            if (r.get("userId").getAsString().equals(u.id) && r.get("investId").getAsString().equals(f.get("investId"))) {
                list.add(AccountOps.times(r, "time", "auditTime"));
            }
        }
        JsonObject reply = Form.ok("");
        reply.add("redeedHis", list);
        return reply;
    }

    /** OPT 329: the session user's claimed, not yet bought zero invests, and the rules. Reply: zeroInvestList, rule. */
    static JsonObject claims(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonArray list = new JsonArray();
        for (JsonObject i : s.zeroInvests) {
            if (i.get("user_id").getAsString().equals(u.id) && i.get("is_invest").getAsInt() == 0) {
                JsonObject row = Store.out(i);
                JsonObject bid = zeroBid(s, i.get("bid_id").getAsString());
                row.addProperty("invest_amount", bid.get("invest_amount").getAsInt());
                row.addProperty("profit", bid.get("profit").getAsDouble());
                list.add(row);
            }
        }
        JsonObject reply = Form.ok("");
        reply.add("zeroInvestList", list);
        reply.add("rule", s.zeroRule.deepCopy());
        return reply;
    }

    /** OPT 330: claims the Q code for the session user. Reply: investId (the new zero invest). */
    static JsonObject claim(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject code = null;
        for (JsonObject c : s.zeroCodes) {
            if (c.get("code").getAsString().equalsIgnoreCase(f.get("code"))) {
                code = c;
            }
        }
        if (code == null) {
            return Form.fail("-2", "Q码无效");
        }
        if (code.get("used").getAsInt() != 0) {
            return Form.fail("-2", "该Q码已被使用");
        }
        int id = 7100;
        for (JsonObject i : s.zeroInvests) {
            id = Math.max(id, i.get("id").getAsInt());
        }
        code.addProperty("used", 1);
        JsonObject invest = new JsonObject();
        invest.addProperty("id", id + 1);
        invest.addProperty("user_id", Integer.parseInt(u.id));
        invest.addProperty("bid_id", code.get("bidId").getAsInt());
        invest.addProperty("use_code", code.get("code").getAsString());
        invest.addProperty("is_invest", 0);
        invest.addProperty("time", now(0));
        s.zeroInvests.add(invest);
        JsonObject reply = Form.ok("兑换成功");
        reply.addProperty("investId", id + 1);
        return reply;
    }

    /**
     * OPT 332: the zero invest invest_id of the session user with its bid. Reply: InvestId,
     * bidTitle, securityImg, invest_amount, rebateDay, profit, zero_type, useCodeCount, status
     * (1 not bought, 2 bought).
     */
    static JsonObject bid(Form f, Store s) {
        JsonObject i = invest(f, s);
        if (i == null) {
            return f.user() == null ? f.noSession() : Form.fail("-2", "该0元购不存在");
        }
        JsonObject reply = Form.ok(zeroBid(s, i.get("bid_id").getAsString()));
        reply.remove("id");
        reply.addProperty("InvestId", i.get("id").getAsString());
        reply.addProperty("status", i.get("is_invest").getAsInt() == 0 ? 1 : 2);
        return reply;
    }

    /** OPT 331: buys the zero invest invest_id from the session user's balance. */
    static JsonObject buy(Form f, Store s) {
        User u = f.user();
        JsonObject i = invest(f, s);
        if (i == null) {
            return u == null ? f.noSession() : Form.fail("-2", "该0元购不存在");
        }
        if (i.get("is_invest").getAsInt() != 0) {
            return Form.fail("-2", "该Q码已投资");
        }
        JsonObject bid = zeroBid(s, i.get("bid_id").getAsString());
        double amount = bid.get("invest_amount").getAsDouble();
        if (u.balance < amount) {
            return Form.fail("-2", "账户可用余额不足");
        }
        u.balance -= amount;
        i.addProperty("is_invest", 1);
        i.addProperty("invest_time", now(0));
        bid.addProperty("useCodeCount", bid.get("useCodeCount").getAsInt() + 1);
        JsonObject holding = new JsonObject();
        holding.addProperty("user_id", u.id);
        holding.addProperty("invest_id", i.get("id").getAsInt());
        holding.addProperty("id", i.get("id").getAsInt());
        holding.addProperty("bid_id", bid.get("id").getAsInt());
        holding.addProperty("bid_type", 1);
        holding.addProperty("zero_type", bid.get("zero_type").getAsInt());
        holding.addProperty("status", 2);
        holding.addProperty("title", bid.get("bidTitle").getAsString());
        holding.addProperty("invest_amount", amount);
        holding.addProperty("preyield", bid.get("profit").getAsDouble());
        holding.addProperty("bid_period", bid.get("rebateDay").getAsInt());
        holding.addProperty("sign", "ZB" + i.get("id").getAsString());
        holding.addProperty("invest_time", now(0));
        holding.addProperty("receive_time", now(bid.get("rebateDay").getAsInt()));
        s.invests.add(holding);
        return Form.ok("投资成功");
    }

    /** The session user's zero invest invest_id, or null. */
    private static JsonObject invest(Form f, Store s) {
        User u = f.user();
        for (JsonObject i : s.zeroInvests) {
            if (u != null && i.get("user_id").getAsString().equals(u.id) && i.get("id").getAsString().equals(f.get("invest_id"))) {
                return i;
            }
        }
        return null;
    }

    private static JsonObject zeroBid(Store s, String id) {
        for (JsonObject b : s.zeroBids) {
            if (b.get("id").getAsString().equals(id)) {
                return b;
            }
        }
        return null;
    }

    /** Now plus the given days, Beijing time, as the data file writes dates. */
    private static String now(int days) {
        return ZonedDateTime.now(ZoneId.of("Asia/Shanghai")).plusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
