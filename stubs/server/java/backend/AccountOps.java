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
            }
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

    /** The holdings of the user. */
    static List<JsonObject> mine(Store s, User u) {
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

    /** Repaid (散标, status 5) or redeemed (活期, status 4). */
    private static boolean finished(JsonObject i) {
        return num(i, "status") == (num(i, "bid_type") == 1 ? 4 : 5);
    }

    /** A holding as the app reads it (FullBid): its dates as date objects, without its claims. */
    static JsonObject out(JsonObject i) {
        JsonObject copy = times(i, "invest_time", "receive_time", "lockDate", "transferredDays");
        copy.remove("claims");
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
