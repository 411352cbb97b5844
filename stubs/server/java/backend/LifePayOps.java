// Stand-in for the app's backend: the operations of life payment (bills paid with points) and phone charge.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Bills and phone charges are paid with points (PointsOps.spend), never with money: no payment
 * service is behind them. The rule (lifePay: rate points a yuan, a discount of discountMoney for
 * discountIntegrals points, the rule texts) and the charge table (phoneCharges) are in the data
 * file; payers (lifePayers) and paid bills (lifePayRecords) are kept per user.
 */
class LifePayOps {

    static final String[] BILLS = {"", "水费", "电费", "燃气费"};

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("339", LifePayOps::home);
        ops.put("340", LifePayOps::savePayer);
        ops.put("341", LifePayOps::account);
        ops.put("342", LifePayOps::allowance);
        ops.put("343", LifePayOps::records);
        ops.put("344", LifePayOps::pay);
        ops.put("234", LifePayOps::charges);
        ops.put("235", LifePayOps::charge);
    }

    /** OPT 339: the rule text (exchangeProcess) and the bids shown below it (bidList, Q-money and 散标). */
    static JsonObject home(Form f, Store s) {
        JsonArray bids = new JsonArray();
        for (JsonObject b : s.bids) {
            int product = b.get("product_id").getAsInt();
            if (product == 7 || product == 2) {
                JsonObject o = b.deepCopy();
                o.addProperty("entityId", b.get("id").getAsString());
                o.add("num", b.get("min_invest_amount"));
                o.add("amount", b.get("invest_amount"));
                o.addProperty("status", 1);
                bids.add(o);
            }
        }
        JsonObject reply = Form.ok("");
        reply.add("exchangeProcess", s.lifePay.get("exchangeProcess"));
        reply.add("bidList", bids);
        return reply;
    }

    /** The saved payer of the user, or null. */
    static JsonObject payerOf(Store s, User u) {
        for (JsonObject p : s.lifePayers) {
            if (p.get("userId").getAsString().equals(u.id)) {
                return p;
            }
        }
        return null;
    }

    /** OPT 340: saves the user's payer (userName, province, city, area, address). */
    static JsonObject savePayer(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (f.get("userName").isEmpty() || f.get("province").isEmpty() || f.get("address").isEmpty()) {
            return Form.fail("-2", "请填写完整的缴费人信息");
        }
        JsonObject p = payerOf(s, u);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("userId", u.id);
            s.lifePayers.add(p);
        }
        p.addProperty("user_name", f.get("userName"));
        p.addProperty("province", f.get("province"));
        p.addProperty("city", f.get("city"));
        p.addProperty("area", f.get("area"));
        p.addProperty("detail_address", f.get("address"));
        return Form.ok("保存成功");
    }

    /**
     * OPT 341: the user's payer (lifepaymentAddress) and, for the bill type, the unit and account
     * number of the user's last bill of that type (payment_unit, account_num).
     */
    static JsonObject account(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject reply = Form.ok("");
        JsonObject p = payerOf(s, u);
        if (p != null) {
            JsonObject payer = p.deepCopy();
            payer.remove("userId");
            reply.addProperty("lifepaymentAddress", payer.toString());
        }
        for (JsonObject r : s.lifePayRecords) {
            if (r.get("userId").getAsString().equals(u.id) && r.get("exchange_type").getAsString().equals(f.get("type"))) {
                reply.add("payment_unit", r.get("payment_unit"));
                reply.add("account_num", r.get("account_num"));
            }
        }
        return reply;
    }

    /**
     * OPT 342: what the user's points pay: userIntegral; the discount (discount_money for
     * discount_integrals points) when the points reach it; the rest at the rate (deductible_money
     * for integrals points); the rule text (specifications).
     */
    static JsonObject allowance(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        int rate = s.lifePay.get("rate").getAsInt();
        int discountPoints = s.lifePay.get("discountIntegrals").getAsInt();
        boolean discount = u.integral >= discountPoints;
        int rest = discount ? u.integral - discountPoints : u.integral;
        JsonObject reply = Form.ok("");
        reply.addProperty("userIntegral", String.valueOf(u.integral));
        reply.addProperty("discount_money", discount ? s.lifePay.get("discountMoney").getAsString() : "0");
        reply.addProperty("discount_integrals", String.valueOf(discount ? discountPoints : 0));
        reply.addProperty("deductible_money", String.valueOf(rest / rate));
        reply.addProperty("integrals", String.valueOf(rest / rate * rate));
        reply.add("specifications", s.lifePay.get("specifications"));
        return reply;
    }

    /** OPT 343: one page (currPage, pageSize) of the user's paid bills, newest first. Reply: lifepaymentList, totalNum. */
    static JsonObject records(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonArray all = PointsOps.rowsOf(s.lifePayRecords, u);
        int size = f.num("pageSize", 10);
        int from = (Math.max(f.num("currPage", 1), 1) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            list.add(all.get(i));
        }
        JsonObject reply = Form.ok("");
        reply.add("lifepaymentList", list);
        reply.addProperty("totalNum", all.size());
        return reply;
    }

    /**
     * OPT 344: pays a bill (amount; payment_type, user_name, payment_unit, account_num,
     * exchange_type) with points: the discount first when the points reach it, the rest at the
     * rate. The bill is recorded as being processed (state 0).
     */
    static JsonObject pay(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        double amount;
        try {
            amount = Double.parseDouble(f.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return Form.fail("-2", "请输入缴费金额");
        }
        int rate = s.lifePay.get("rate").getAsInt();
        int discountPoints = s.lifePay.get("discountIntegrals").getAsInt();
        double discount = u.integral >= discountPoints ? s.lifePay.get("discountMoney").getAsDouble() : 0;
        // In whole fen: 8.8 - 2 in doubles is 6.800000000000001, which would cost a point more.
        long restFen = Math.max(Math.round(amount * 100) - Math.round(discount * 100), 0);
        int points = (discount > 0 ? discountPoints : 0) + (int) ((restFen * rate + 99) / 100);
        if (points > u.integral) {
            return Form.fail("-2", "积分不足");
        }
        int type = f.num("exchange_type", 0);
        PointsOps.spend(s, u, points, "生活缴费");
        JsonObject r = new JsonObject();
        r.addProperty("userId", u.id);
        r.addProperty("id", s.lifePayRecords.size() + 1);
        r.addProperty("entityId", s.lifePayRecords.size() + 1);
        r.addProperty("user_id", Integer.parseInt(u.id));
        r.addProperty("exchange_type", type);
        r.addProperty("exchange_name", type > 0 && type < BILLS.length ? BILLS[type] : "生活缴费");
        r.addProperty("payment_type", f.num("payment_type", 0));
        r.addProperty("payment_name", f.get("user_name"));
        r.addProperty("payment_unit", f.get("payment_unit"));
        r.addProperty("account_num", f.get("account_num"));
        r.addProperty("deduction_money", amount);
        r.addProperty("discount_money", Math.min(discount, amount));
        r.addProperty("integral", points);
        r.addProperty("phone", u.mobile);
        r.addProperty("state", 0);
        r.addProperty("reject_reason", "");
        r.addProperty("time", PointsOps.now());
        s.lifePayRecords.add(r);
        return Form.ok("缴费申请已提交");
    }

    /** OPT 234: the charge page's text (describes) and its face values (correList: money, integrals, mno_type). */
    static JsonObject charges(Form f, Store s) {
        JsonObject reply = Form.ok("");
        reply.add("describes", s.phoneCharges.get("describes"));
        reply.add("correList", s.phoneCharges.get("correList"));
        return reply;
    }

    /**
     * OPT 235: charges a phone (mobile) with a face value (money) of an operator (mno_type 1-3),
     * paid with that value's points from the table (the posted integrals must match it).
     * Reply as a shop exchange: receive, activity_img.
     */
    static JsonObject charge(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (!f.get("mobile").matches("1\\d{10}")) {
            return Form.fail("-2", "请输入正确的手机号码");
        }
        for (JsonElement e : s.phoneCharges.getAsJsonArray("correList")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("mno_type").getAsInt() == f.num("mno_type", 0) && c.get("money").getAsInt() == f.num("money", 0)) {
                int points = c.get("integrals").getAsInt();
                if (points != f.num("integrals", -1)) {
                    return Form.fail("-2", "兑换积分已变更，请刷新后重试");
                }
                if (points > u.integral) {
                    return Form.fail("-2", "积分不足");
                }
                return PointsOps.exchange(s, u, "话费" + c.get("money").getAsInt() + "元", points, 1, f.get("mobile"));
            }
        }
        return Form.fail("-2", "该面值暂不可兑换");
    }
}
