// Stand-in for the app's backend: the operations of the account tab and my investments (holdings, redeem, claim transfer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Works on the session user's holdings (Store.invests, one row per investment, keyed by
 * invest_id) and account (User.balance, User.account). Every operation needs a session.
 */
class AccountOps {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Monthly investment tiers of the 月度累投 reward. */
    private static final double[] TIERS = {10000, 50000, 100000, 500000, 1000000};

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("177", session(AccountOps::invests));
        ops.put("204", session(AccountOps::investDetail));
        ops.put("205", session(AccountOps::assets));
        ops.put("250", session(AccountOps::redeem));
        ops.put("409", session(AccountOps::commendBid));
        ops.put("421", session(AccountOps::claimRecords));
        ops.put("423", session(AccountOps::cancelTransfer));
        ops.put("2313", session(AccountOps::refresh));
        ops.put("10030", session(AccountOps::monthly));
        ops.put("300", session(AccountOps::tickets));
        ops.put("450", session(AccountOps::tickets));
        ops.put("301", session(AccountOps::useTicket));
        ops.put("451", session(AccountOps::useTicket));
        ops.put("302", session(AccountOps::usedCoupons));
        ops.put("188", session(AccountOps::experience));
        ops.put("189", session(AccountOps::experienceRecords));
        ops.put("200", AccountOps::icons);
        ops.put("252", session(AccountOps::subsidies));
    }

    /** One operation of the session's user. */
    interface UserOp {
        JsonObject handle(Form f, Store s, User u);
    }

    /** The operation, or Form.noSession when the request has no valid session. */
    static BackendServer.Op session(UserOp op) {
        return (f, s) -> f.user() == null ? f.noSession() : op.handle(f, s, f.user());
    }

    /**
     * OPT 205: the assets (Property): balance, frozen and awaited amounts and profit computed
     * from the holdings, the rest from User.account; cpsAward, the awards the user's invited
     * friends brought. Reply: its fields at the top level.
     */
    static JsonObject assets(Form f, Store s, User u) {
        double lendFreeze = 0, waitFor = 0, waitProfit = 0, profit = 0;
        for (JsonObject i : mine(s, u)) {
            double amount = num(i, "invest_amount");
            if (num(i, "product_id") == 10) {
                profit += num(i, "sumEarnings");
                waitFor += num(i, "match_status") == 11 ? 0 : num(i, "interestBearingcCapital");
            } else if (finished(i)) {
                profit += num(i, "preyield");
            } else if (num(i, "bid_type") == 0 && num(i, "status") < 4) {
                lendFreeze += amount;
            } else {
                waitFor += amount + num(i, "preyield");
                waitProfit += num(i, "preyield");
            }
        }
        JsonObject r = Form.ok(u.account);
        r.addProperty("balance", u.balance);
        r.addProperty("lendFreeze", lendFreeze);
        r.addProperty("totalBalance", u.balance + lendFreeze);
        r.addProperty("totalWaitFor", waitFor);
        r.addProperty("waitForProfit", waitProfit);
        r.addProperty("profit", profit);
        double income = profit;
        for (String key : new String[]{"coupon", "sumGotSubsidy", "returnVolume", "experienceGoldBy"}) {
            income += num(u.account, key);
        }
        r.addProperty("totalIncome", income);
        r.addProperty("realityName", u.realName);
        r.addProperty("unreadLetters", u.unreadLetters);
        r.addProperty("cpsAward", InviteOps.award(s, u));
        return r;
    }

    /**
     * OPT 10030: this month's investments against the reward tiers. Reply: data.data with
     * investMonthAmount, investProgress (percent), lowerLimit (next tier), marginAmount.
     */
    static JsonObject monthly(Form f, Store s, User u) {
        String month = now().substring(0, 7);
        double amount = 0;
        for (JsonObject i : mine(s, u)) {
            if (i.get("invest_time").getAsString().startsWith(month)) {
                amount += num(i, "invest_amount");
            }
        }
        double limit = TIERS[TIERS.length - 1];
        for (int k = TIERS.length - 1; k >= 0; k--) {
            if (TIERS[k] > amount) {
                limit = TIERS[k];
            }
        }
        JsonObject month2 = new JsonObject();
        month2.addProperty("investMonthAmount", amount);
        month2.addProperty("investProgress", Math.min(100, amount * 100 / limit));
        month2.addProperty("lowerLimit", limit);
        month2.addProperty("marginAmount", Math.max(0, limit - amount));
        JsonObject data = new JsonObject();
        data.add("data", month2);
        JsonObject r = Form.ok("");
        r.add("data", data);
        return r;
    }

    /** OPT 2313: refreshes the custody account of the user; the app then reloads the user info. */
    static JsonObject refresh(Form f, Store s, User u) {
        return Form.ok("刷新成功");
    }

    /**
     * OPT 177: one page (currPage, pageSize) of the holdings; isRecentExpire 1 keeps those soon
     * repaid, status (other than "" and -1) those of that status. Reply: list, totalNum.
     */
    static JsonObject invests(Form f, Store s, User u) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : mine(s, u)) {
            boolean soon = i.has("willRepaySoon") && i.get("willRepaySoon").getAsBoolean();
            String status = f.get("status");
            if ((f.num("isRecentExpire", 0) != 1 || soon)
                    && (status.isEmpty() || status.equals("-1") || status.equals(i.get("status").getAsString()))) {
                rows.add(i);
            }
        }
        int size = f.num("pageSize", 8);
        int from = (f.num("currPage", 1) - 1) * size;
        JsonArray list = new JsonArray();
        for (int k = Math.max(from, 0); k < rows.size() && k < from + size; k++) {
            list.add(out(rows.get(k)));
        }
        JsonObject r = Form.ok("");
        r.add("list", list);
        r.addProperty("totalNum", rows.size());
        return r;
    }

    /** OPT 204: the holding investId of the user. Reply: investDetail (FullBid). */
    static JsonObject investDetail(Form f, Store s, User u) {
        JsonObject i = invest(s, u, f.get("investId"));
        if (i == null) {
            return Form.fail("-2", "出借记录不存在");
        }
        JsonObject r = Form.ok("");
        r.add("investDetail", out(i));
        return r;
    }

    /**
     * OPT 250: of the holding investId, redeedAmount is put up for transfer (钱袋子, product 10:
     * it leaves the interest-bearing capital until the transfer is cancelled) or redeemed (to
     * the bank card with the SMS code phoneCode when redeedType is 1, else to the balance).
     * Reply: arriveMsg, receiveAmount.
     */
    static JsonObject redeem(Form f, Store s, User u) {
        JsonObject i = invest(s, u, f.get("investId"));
        if (i == null) {
            return Form.fail("-2", "出借记录不存在");
        }
        double amount;
        try {
            amount = Double.parseDouble(f.get("redeedAmount"));
        } catch (NumberFormatException e) {
            return Form.fail("-2", "请输入正确的金额");
        }
        boolean transfer = num(i, "product_id") == 10;
        double available = num(i, transfer ? "interestBearingcCapital" : "availableRedeedAmount");
        if (amount <= 0 || amount > available) {
            return Form.fail("-2", "转出金额超出可转金额");
        }
        boolean card = f.get("redeedType").equals("1");
        if (card && !s.takeCode(u.mobile, f.get("phoneCode"))) {
            return Form.fail("-2", "验证码错误");
        }
        String arrive;
        if (transfer) {
            i.addProperty("interestBearingcCapital", available - amount);
            double transferred = num(i, "transferredAmount") + amount;
            i.addProperty("transferredAmount", transferred);
            i.addProperty("transferredPercentage", Math.round(transferred * 100 / num(i, "invest_amount")));
            i.addProperty("transferredDays", now());
            i.addProperty("match_status", 10);
            i.addProperty("isCancel", true);
            JsonObject debt = new JsonObject();
            debt.addProperty("debtId", Store.token().substring(0, 8));
            debt.addProperty("title", i.get("title").getAsString());
            debt.addProperty("finishDate", "");
            debt.addProperty("amount", String.valueOf(amount));
            JsonObject claim = new JsonObject();
            claim.addProperty("id", debt.get("debtId").getAsString());
            claim.addProperty("amount", String.valueOf(amount));
            claim.addProperty("creatDate", now());
            claim.add("debtList", new JsonArray());
            claim.getAsJsonArray("debtList").add(debt);
            i.getAsJsonArray("claims").add(claim);
            arrive = "债权转让成功后，本金及收益将转入账户余额";
        } else {
            i.addProperty("availableRedeedAmount", available - amount);
            i.addProperty("invest_amount", num(i, "invest_amount") - amount);
            if (available == amount) {
                i.addProperty("status", 4);
            }
            if (card) {
                u.bankBalance += amount;
                arrive = "预计1-3个工作日到账";
            } else {
                u.balance += amount;
                arrive = "已转入账户余额";
                RecordOps.add(s, u, 4, "赎回-" + i.get("title").getAsString(), amount);
            }
            ZeroOps.recordRedeem(s, i, amount);
        }
        JsonObject r = Form.ok(transfer ? "转让申请已提交" : "赎回成功");
        r.addProperty("arriveMsg", arrive);
        r.addProperty("receiveAmount", String.format("%.2f", amount));
        return r;
    }

    /** OPT 423: cancels the pending transfer of the holding investId; its capital bears interest again. */
    static JsonObject cancelTransfer(Form f, Store s, User u) {
        JsonObject i = invest(s, u, f.get("investId"));
        if (i == null || num(i, "match_status") != 10) {
            return Form.fail("-2", "没有可取消的债权转让");
        }
        i.addProperty("interestBearingcCapital", num(i, "interestBearingcCapital") + num(i, "transferredAmount"));
        i.addProperty("transferredAmount", 0);
        i.addProperty("transferredPercentage", 0);
        i.remove("transferredDays");
        i.addProperty("match_status", 0);
        i.addProperty("isCancel", false);
        return Form.ok("取消债转成功");
    }

    /** OPT 421: the transfer applications of the holding investId. Reply: list (amount, creatDate, debtList). */
    static JsonObject claimRecords(Form f, Store s, User u) {
        JsonObject i = invest(s, u, f.get("investId"));
        if (i == null) {
            return Form.fail("-2", "出借记录不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement claim : i.has("claims") ? i.getAsJsonArray("claims") : new JsonArray()) {
            list.add(times(claim.getAsJsonObject(), "creatDate"));
        }
        JsonObject r = Form.ok("");
        r.add("list", list);
        return r;
    }

    /**
     * OPT 300 (a bid holding) and 450 (a 钱袋子): the user's unused, unexpired 加息券 (Store.volumes,
     * kind interest) that fit the holding investId, none once it has one. A coupon adds its rate
     * from the day after the lock period (lockDays 1) for one lock period (incrDays; else the
     * bid period). Reply: couponList (couponId, value, endTime, lockDays, incrDays,
     * leastInvestPeriod, minInvestAmount).
     */
    static JsonObject tickets(Form f, Store s, User u) {
        JsonObject i = invest(s, u, f.get("investId"));
        if (i == null) {
            return Form.fail("-2", "出借记录不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject v : s.volumes) {
            if (!i.has("coupons") && fits(v, u, i)) {
                list.add(ticket(v, i));
            }
        }
        JsonObject r = Form.ok("");
        r.add("couponList", list);
        return r;
    }

    /** OPT 301 and 451: uses the 加息券 couponId on the holding investId (one per holding). */
    static JsonObject useTicket(Form f, Store s, User u) {
        JsonObject i = invest(s, u, f.get("investId"));
        if (i == null) {
            return Form.fail("-2", "出借记录不存在");
        }
        if (i.has("coupons")) {
            return Form.fail("-2", "每笔出借仅可使用一张加息券");
        }
        for (JsonObject v : s.volumes) {
            if (v.get("id").getAsString().equals(f.get("couponId")) && fits(v, u, i)) {
                JsonObject t = ticket(v, i);
                v.addProperty("used", 1);
                u.coupons = Math.max(0, u.coupons - 1);
                JsonObject used = new JsonObject();
                used.addProperty("coupon_type", 5);
                used.addProperty("coupon_type_str", "加息券");
                used.addProperty("coupon_value_str", num(v, "value") + "%");
                used.addProperty("calc_period", t.get("incrDays").getAsInt());
                used.addProperty("invest_least_period", t.get("lockDays").getAsInt());
                used.addProperty("invest_least_amount", (int) num(v, "minAmount"));
                used.addProperty("use_time", now());
                i.add("coupons", new JsonArray());
                i.getAsJsonArray("coupons").add(used);
                i.addProperty("interest_rate_roll", num(v, "value"));
                i.addProperty("incrInterestDays", t.get("incrDays").getAsInt());
                return Form.ok("使用成功");
            }
        }
        return Form.fail("-2", "该优惠券不可用");
    }

    /** OPT 302: the coupons used on the holding investId. Reply: couponList (UseCoupon). */
    static JsonObject usedCoupons(Form f, Store s, User u) {
        JsonObject i = invest(s, u, f.get("investId"));
        if (i == null) {
            return Form.fail("-2", "出借记录不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement used : i.has("coupons") ? i.getAsJsonArray("coupons") : new JsonArray()) {
            list.add(times(used.getAsJsonObject(), "use_time"));
        }
        JsonObject r = Form.ok("");
        r.add("couponList", list);
        return r;
    }

    /** An unused, unexpired 加息券 of the user whose minimum the holding's amount reaches. */
    private static boolean fits(JsonObject v, User u, JsonObject i) {
        return v.get("userId").getAsString().equals(u.id) && "interest".equals(v.get("kind").getAsString())
                && v.get("used").getAsInt() == 0 && num(v, "minAmount") <= num(i, "invest_amount")
                && v.get("end_date").getAsString().compareTo(now()) > 0;
    }

    /** A coupon as SelectTicketActivity's Info reads it, for the holding. */
    private static JsonObject ticket(JsonObject v, JsonObject i) {
        long days = (long) (num(i, "lockPeriod") > 0 ? num(i, "lockPeriod") : num(i, "bid_period"));
        JsonObject t = new JsonObject();
        t.addProperty("couponId", v.get("id").getAsString());
        t.addProperty("value", String.valueOf(num(v, "value")));
        t.addProperty("endTime", v.get("end_date").getAsString().substring(0, 10));
        t.addProperty("lockDays", "1");
        t.addProperty("incrDays", String.valueOf(days));
        t.addProperty("leastInvestPeriod", String.valueOf((long) num(i, "lockPeriod")));
        t.addProperty("minInvestAmount", String.valueOf(num(v, "minAmount")));
        return t;
    }

    /** OPT 188 (older account tab): the experience-gold account. Reply: experienceAccount. */
    static JsonObject experience(Form f, Store s, User u) {
        JsonObject r = Form.ok("");
        r.add("experienceAccount", u.account.has("experienceAccount") ? u.account.get("experienceAccount") : new JsonObject());
        return r;
    }

    /**
     * OPT 189: one page (currPage, pageSize) of the user's experience-gold changes
     * (Store.experiences; manageType 0 in, 1 out), newest first. Reply: list, totalNum.
     */
    static JsonObject experienceRecords(Form f, Store s, User u) {
        JsonArray mine = new JsonArray();
        for (int k = s.experiences.size() - 1; k >= 0; k--) {
            if (s.experiences.get(k).get("userId").getAsString().equals(u.id)) {
                mine.add(times(s.experiences.get(k), "endTime"));
            }
        }
        int size = f.num("pageSize", 10);
        int from = (f.num("currPage", 1) - 1) * size;
        JsonArray list = Store.slice(mine.asList(), from, size);
        JsonObject r = Form.ok("");
        r.add("list", list);
        r.addProperty("totalNum", mine.size());
        return r;
    }

    /** OPT 200: the menu icons (Store.icons) whose icon_id lies from id1 to id2. Reply: icon. */
    static JsonObject icons(Form f, Store s) {
        JsonArray icon = new JsonArray();
        for (JsonObject i : s.icons) {
            int id = i.get("icon_id").getAsInt();
            if (id >= f.num("id1", 0) && id <= f.num("id2", 0)) {
                icon.add(i);
            }
        }
        JsonObject r = Form.ok("");
        r.add("icon", icon);
        return r;
    }

    /**
     * OPT 252: the interest subsidies (subsidyAmount) of the holdings, still to come (pendingHis)
     * and received (gotHis). Reply: each a list of bidTitle, investTime, subsidyAmount.
     */
    static JsonObject subsidies(Form f, Store s, User u) {
        JsonArray pending = new JsonArray();
        JsonArray got = new JsonArray();
        for (JsonObject i : mine(s, u)) {
            if (num(i, "subsidyAmount") > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("bidTitle", i.get("title").getAsString());
                row.add("investTime", times(i, "invest_time").get("invest_time"));
                row.addProperty("subsidyAmount", num(i, "subsidyAmount"));
                (finished(i) ? got : pending).add(row);
            }
        }
        JsonObject r = Form.ok("");
        r.add("pendingHis", pending);
        r.add("gotHis", got);
        return r;
    }

    /**
     * OPT 409: the recommended bid, the first 散标 or 计划宝 bid (product 2 or 11) that can still
     * be invested in. Reply: its fields (CommendBid), reamin_invested_amount.
     */
    static JsonObject commendBid(Form f, Store s, User u) {
        for (JsonObject bid : s.bids) {
            int product = bid.get("product_id").getAsInt();
            if ((product == 2 || product == 11) && num(bid, "invest_amount") > 0) {
                JsonObject r = Form.ok(Store.out(bid));
                r.addProperty("reamin_invested_amount", num(bid, "invest_amount"));
                return r;
            }
        }
        return Form.fail("-2", "暂无推荐项目");
    }

    /** The holdings of the user, with a new holding (and its capital record) for each new buy (OPT 16). */
    static List<JsonObject> mine(Store s, User u) {
        for (JsonObject buy : s.buys) {
            String id = String.valueOf(100000 + buy.get("id").getAsInt());
            if (buy.get("userId").getAsString().equals(u.id) && s.invest(id) == null) {
                s.invests.add(holding(s, buy, id));
                RecordOps.add(s, u, 5, "出借-" + s.invest(id).get("title").getAsString(), -num(buy, "amount"));
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : s.invests) {
            if (i.get("user_id").getAsString().equals(u.id)) {
                rows.add(i);
            }
        }
        return rows;
    }

    static JsonObject invest(Store s, User u, String investId) {
        for (JsonObject i : mine(s, u)) {
            if (i.get("invest_id").getAsString().equals(investId)) {
                return i;
            }
        }
        return null;
    }

    /**
     * The holding of a buy of a bid: raising (status 2), its reference interest at the bid's
     * rate over its period; a 钱袋子 (product 10) bears interest at once, free to leave after its
     * lock period.
     */
    private static JsonObject holding(Store s, JsonObject buy, String id) {
        JsonObject bid = new JsonObject();
        for (JsonObject b : s.bids) {
            if (b.get("id").getAsString().equals(buy.get("bidId").getAsString())) {
                bid = b;
            }
        }
        double amount = num(buy, "amount");
        int period = bid.has("period") ? bid.get("period").getAsInt() : 0;
        double apr = bid.has("apr") ? num(bid, "apr") : num(bid, "baseApr");
        LocalDateTime time = LocalDateTime.parse(buy.get("time").getAsString(), DATE);
        JsonObject i = new JsonObject();
        i.addProperty("user_id", buy.get("userId").getAsString());
        i.addProperty("invest_id", Integer.parseInt(id));
        i.addProperty("bid_id", bid.has("id") ? bid.get("id").getAsInt() : 0);
        i.addProperty("product_id", bid.has("product_id") ? bid.get("product_id").getAsInt() : 0);
        i.addProperty("bid_type", 0);
        i.addProperty("status", 2);
        i.addProperty("title", bid.has("title") ? bid.get("title").getAsString() : "");
        i.addProperty("invest_amount", amount);
        i.addProperty("preyield", Math.round(amount * apr * period / 365) / 100.0);
        i.addProperty("apr", apr);
        i.addProperty("billBasicApr", apr);
        i.addProperty("bid_period", period);
        i.addProperty("sign", id);
        i.addProperty("time", buy.get("time").getAsString());
        i.addProperty("invest_time", buy.get("time").getAsString());
        i.addProperty("receive_time", time.plusDays(period).format(DATE));
        if (num(i, "product_id") == 10) {
            i.addProperty("match_status", 0);
            i.addProperty("interestBearingcCapital", amount);
            i.addProperty("lockPeriod", num(bid, "lockPeriod"));
            i.addProperty("lockDate", time.plusDays((long) num(bid, "lockPeriod")).format(DATE));
            i.add("claims", new JsonArray());
        }
        return i;
    }

    /** Repaid (散标, status 5) or redeemed (活期, status 4). */
    private static boolean finished(JsonObject i) {
        return num(i, "status") == (num(i, "bid_type") == 1 ? 4 : 5);
    }

    /** A holding as the app reads it (FullBid): its dates as date objects, without its claims. */
    static JsonObject out(JsonObject i) {
        JsonObject copy = times(i, "time", "invest_time", "receive_time", "lockDate", "transferredDays");
        copy.remove("claims");
        copy.remove("coupons");
        return copy;
    }

    /** A copy in which each date text under the keys becomes the date object of Store.out. */
    static JsonObject times(JsonObject row, String... keys) {
        JsonObject copy = row.deepCopy();
        for (String key : keys) {
            if (copy.has(key)) {
                JsonObject t = new JsonObject();
                t.add("time", copy.get(key));
                copy.add(key, Store.out(t).get("time"));
            }
        }
        return copy;
    }

    static double num(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsDouble() : 0;
    }

    /** Now, Beijing time, as the data file writes dates. */
    static String now() {
        return LocalDateTime.now(ZoneId.of("Asia/Shanghai")).format(DATE);
    }
}
