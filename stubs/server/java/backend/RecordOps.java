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
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < mine.size() && i < from + size; i++) {
            list.add(mine.get(i));
        }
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
