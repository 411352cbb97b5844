// Stand-in for the app's backend: the operations of the records (capital flow, points, exchanges).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each operation works on the session's user. Capital flow rows live in Store.capitalRecords
 * (type: the app's filter codes, 1 recharge, 2 withdraw, 3 reward, 4 repayment, 5 lending,
 * 6 transfer, 7 subsidy, 8 other); other operations add theirs with add.
 */
class RecordOps {

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("10051", AccountOps.session(RecordOps::capital));
        ops.put("223", AccountOps.session((f, s, u) -> page(f, s.integralRecords, u, "list")));
        ops.put("255", AccountOps.session((f, s, u) -> page(f, s.exchanges, u, "integralList")));
        ops.put("178", AccountOps.session(RecordOps::funds));
        ops.put("167", AccountOps.session((f, s, u) -> trading(f, s, u, 1)));
        ops.put("168", AccountOps.session((f, s, u) -> trading(f, s, u, 5)));
        ops.put("169", AccountOps.session((f, s, u) -> trading(f, s, u, 2)));
    }

    /** The older screens' kinds of capital flow: recharge 1, withdraw 2, repayment 4, invite 5 (our reward 3). */
    private static final int[] OLD_TYPES = {0, 1, 2, 5, 4};

    /**
     * OPT 178 (older fund records): one page (currPage, pageSize) of the recharges, withdrawals,
     * rewards and repayments, newest first, of the older operationType (0, the tab 全部, or "": all). Reply: list
     * (operationType, amount, time, tempSummary, cash_start, flowNO, counter_fee), totalNum.
     */
    static JsonObject funds(Form f, Store s, User u) {
        JsonArray mine = new JsonArray();
        for (int i = s.capitalRecords.size() - 1; i >= 0; i--) {
            JsonObject row = s.capitalRecords.get(i);
            int type = row.get("type").getAsInt();
            String old = type < OLD_TYPES.length ? String.valueOf(OLD_TYPES[type]) : "0";
            if (row.get("userId").getAsString().equals(u.id) && !old.equals("0")
                    && (f.num("operationType", 0) == 0 || f.get("operationType").equals(old))) {
                JsonObject out = AccountOps.times(row, "time");
                out.addProperty("operationType", Integer.parseInt(old));
                out.addProperty("amount", Math.abs(Double.parseDouble(row.get("amount").getAsString())));
                out.addProperty("tempSummary", row.get("summary").getAsString());
                out.addProperty("cash_start", "成功");
                out.addProperty("flowNO", String.valueOf(100000 + i));
                out.addProperty("counter_fee", 0);
                mine.add(out);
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

    /**
     * OPT 167 (recharges: name, amount, summary, user_balance, entityId), 168 (investments:
     * bid_id, title, apr, status, invest_amount, no) and 169 (withdrawals: account, bank_name,
     * amount, status 2 done) of the older trading records: page currPage of 10 (its first load
     * sends 0, a later one 1: both the first page), newest first.
     * Reply: page {page, totalCount}.
     */
    static JsonObject trading(Form f, Store s, User u, int type) {
        JsonArray mine = new JsonArray();
        if (type == 5) {
            List<JsonObject> holdings = AccountOps.mine(s, u);
            for (int i = holdings.size() - 1; i >= 0; i--) {
                JsonObject h = holdings.get(i);
                JsonObject row = AccountOps.times(h, "invest_time");
                row.add("time", row.get("invest_time"));
                row.addProperty("bid_id", h.get("bid_id").getAsString());
                row.addProperty("no", h.get("bid_id").getAsString());
                mine.add(row);
            }
        } else {
            double balance = 0;
            for (int i = 0; i < s.capitalRecords.size(); i++) {
                JsonObject row = s.capitalRecords.get(i);
                if (!row.get("userId").getAsString().equals(u.id)) {
                    continue;
                }
                double amount = Double.parseDouble(row.get("amount").getAsString());
                balance += amount;
                if (row.get("type").getAsInt() == type) {
                    JsonObject out = AccountOps.times(row, "time");
                    out.addProperty("amount", Math.abs(amount));
                    out.addProperty("name", row.get("summary").getAsString());
                    out.addProperty("user_balance", Math.round(balance * 100) / 100.0);
                    out.addProperty("entityId", String.valueOf(100000 + i));
                    out.addProperty("account", u.bankCardNo);
                    out.addProperty("bank_name", u.bankName);
                    out.addProperty("status", "2");
                    mine.add(out);
                }
            }
            JsonArray newest = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                newest.add(mine.get(i));
            }
            mine = newest;
        }
        int from = (Math.max(f.num("currPage", 1), 1) - 1) * 10;
        JsonArray list = Store.slice(mine.asList(), from, 10);
        JsonObject page = new JsonObject();
        page.add("page", list);
        page.addProperty("totalCount", mine.size());
        JsonObject r = Form.ok("");
        r.add("page", page);
        return r;
    }

    /**
     * OPT 223 (points changes, Store.integralRecords; its type is always empty from the app) and
     * OPT 255 (points exchanges, Store.exchanges): one page (curPage, pageSize) of the user's
     * rows, newest first. Reply: the rows under listKey, totalNum.
     */
    static JsonObject page(Form f, List<JsonObject> all, User u, String listKey) {
        JsonArray mine = PointsOps.rowsOf(all, u);
        int size = f.num("pageSize", 15);
        int from = (f.num("curPage", 1) - 1) * size;
        JsonArray list = Store.slice(mine.asList(), from, size);
        JsonObject r = Form.ok("");
        r.add(listKey, list);
        r.addProperty("totalNum", mine.size());
        return r;
    }

    /**
     * OPT 10051: one page (currPageStr, pageSizeStr) of the user's capital flow, newest first,
     * of the type operationType ("" all). Reply: data.page (summary, amount, time in ms,
     * repaymentDetail).
     */
    static JsonObject capital(Form f, Store s, User u) {
        AccountOps.mine(s, u);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = s.capitalRecords.size() - 1; i >= 0; i--) {
            JsonObject row = s.capitalRecords.get(i);
            String type = f.get("operationType");
            if (row.get("userId").getAsString().equals(u.id) && (type.isEmpty() || type.equals(row.get("type").getAsString()))) {
                rows.add(row);
            }
        }
        int size = f.num("pageSizeStr", 10);
        int from = (f.num("currPageStr", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
            JsonObject row = AccountOps.times(rows.get(i), "time");
            row.add("time", row.getAsJsonObject("time").get("time"));
            row.remove("userId");
            page.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("page", page);
        data.addProperty("totalCount", rows.size());
        JsonObject r = Form.ok("");
        r.add("data", data);
        return r;
    }

    /** Records a capital flow of the user now: a positive amount comes in, a negative goes out. */
    static JsonObject add(Store s, User u, int type, String summary, double amount) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", u.id);
        row.addProperty("type", type);
        row.addProperty("summary", summary);
        row.addProperty("amount", String.format("%+.2f", amount));
        row.addProperty("time", AccountOps.now());
        s.capitalRecords.add(row);
        return row;
    }
}
