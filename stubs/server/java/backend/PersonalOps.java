// Stand-in for the app's backend: the operations of the personal center, settings and security.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Hotline, account summary (older screens), password change, feedback, addresses, FAQ and the
 * custody-account phone change.
 */
class PersonalOps {

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("202", PersonalOps::hotline);
        ops.put("199", PersonalOps::account);
    }

    /** OPT 202: the customer-service numbers (data file: hotlines). Reply: phoneList. */
    static JsonObject hotline(Form f, Store s) {
        JsonObject reply = Form.ok("");
        reply.add("phoneList", s.hotlines.deepCopy());
        return reply;
    }

    /**
     * OPT 199: the session's user as the older screens read it: the user's fields, coupon,
     * unreadNews, newsMaxId and payisno under their older names, and each sum the stand-in does
     * not keep as 0 (unless the user has such a field).
     */
    static JsonObject account(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject r = Form.ok(new Gson().toJsonTree(u).getAsJsonObject());
        r.remove("password");
        r.addProperty("coupon", u.coupons);
        r.addProperty("unreadNews", u.unreadLetters);
        r.addProperty("newsMaxId", u.letterMaxId);
        r.addProperty("payisno", u.isSetPassword);
        r.addProperty("userBanksId", u.bankCardNo);
        for (String key : new String[]{"freeze", "taBill", "waitForProfit", "profit", "withdrawals", "sumSubsidy",
                "isWhether", "sumGotSubsidy", "returnVolume", "experienceGoldBy", "recruitment"}) {
            if (!r.has(key)) {
                r.addProperty(key, 0);
            }
        }
        if (!r.has("totalAssets")) {
            r.addProperty("totalAssets", u.balance + r.get("freeze").getAsDouble());
        }
        return r;
    }
}
