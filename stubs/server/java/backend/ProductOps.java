// Stand-in for the app's backend: the operations of the product tab (bids, Q-money plans, buying).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Written for the Q-money lend (area A04) ahead of the product area: the plan list (490), the
 * coupons a lend may use (152) and the risk check before it (10042).
 */
class ProductOps {

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("152", ProductOps::coupons);
        ops.put("490", ProductOps::plans);
        ops.put("10042", ProductOps::riskCheck);
    }

    /** OPT 490: one page (currPage, pageSize) of the plans. Reply: toolList.page. */
    static JsonObject plans(Form f, Store s) {
        int size = f.num("pageSize", 10);
        int from = (f.num("currPage", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < s.tools.size() && i < from + size; i++) {
            JsonObject row = s.tools.get(i).deepCopy();
            row.remove("histogramDto");
            page.add(row);
        }
        JsonObject list = new JsonObject();
        list.add("page", page);
        JsonObject reply = Form.ok("");
        reply.add("toolList", list);
        return reply;
    }

    /**
     * OPT 152: the coupons the session user may use on amount of product bid (productType 888: a
     * Q-money plan). The stand-in keeps no coupons yet, so both lists are empty. Reply:
     * interestVolumes, returnCurrentVolumes, status (0: none preselected), couponMutex.
     */
    static JsonObject coupons(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (f.get("productType").equals("888") && QmoneyOps.tool(s, f.get("bid")) == null) {
            return Form.fail("-2", "该产品不存在");
        }
        JsonObject reply = Form.ok("");
        reply.add("interestVolumes", new JsonArray());
        reply.add("returnCurrentVolumes", new JsonArray());
        reply.addProperty("status", 0);
        reply.addProperty("couponMutex", false);
        return reply;
    }

    /**
     * OPT 10042: the risk check of a lend of amount to plan toolId (or bid bidId). Reply: data
     * (code -1: may lend; msg).
     */
    static JsonObject riskCheck(Form f, Store s) {
        if (f.user() == null) {
            return f.noSession();
        }
        double amount;
        try {
            amount = Double.parseDouble(f.get("amount"));
        } catch (NumberFormatException e) {
            return Form.fail("-2", "请输入投资金额");
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", amount > 0 ? -1 : -2);
        data.addProperty("msg", amount > 0 ? "评测通过" : "参数错误");
        JsonObject reply = Form.ok("");
        reply.add("data", data);
        return reply;
    }
}
