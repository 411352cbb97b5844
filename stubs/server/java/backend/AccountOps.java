// Stand-in for the app's backend: the operations of the account overview.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The session user's account (Form.noSession otherwise).
 */
class AccountOps {

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("205", AccountOps::property);
    }

    /** OPT 205: the session user's assets; cpsAward is the sum of the awards their invited friends brought. */
    static JsonObject property(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject reply = Form.ok("");
        reply.addProperty("balance", u.balance);
        reply.addProperty("cpsAward", InviteOps.award(s, u));
        return reply;
    }
}
