// Stand-in for the app's backend: the operations of the bank custody account, recharge, withdraw and bank cards.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The user's custody card is the one in the user's fields (bankCode, bankCardNo, ...); the banks
 * it may be of, with their limits, are the rows of banks.
 */
class BankOps {

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("161", BankOps::sendCode);
        ops.put("195", BankOps::supportBanks);
        ops.put("197", BankOps::cards);
    }

    /** OPT 161: an SMS code to the session user's phone (for redeem or withdraw; useType). */
    static JsonObject sendCode(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        s.issueCode(u.mobile);
        return Form.ok("验证码已发送");
    }

    /**
     * OPT 195: the banks and their limits: supportbank all of them; with classify, classified with
     * supportAll (bind, recharge and withdraw) and supportBindAndWithdraw (no recharge).
     */
    static JsonObject supportBanks(Form f, Store s) {
        JsonArray all = new JsonArray();
        JsonArray bindOnly = new JsonArray();
        for (JsonObject b : s.banks) {
            JsonObject row = b.deepCopy();
            row.remove("recharge");
            (b.get("recharge").getAsBoolean() ? all : bindOnly).add(row);
        }
        JsonObject reply = Form.ok("");
        if (f.get("classify").isEmpty()) {
            all.addAll(bindOnly);
            reply.add("supportbank", all);
        } else {
            JsonObject classified = new JsonObject();
            classified.add("supportAll", all);
            classified.add("supportBindAndWithdraw", bindOnly);
            reply.add("classified", classified);
        }
        return reply;
    }

    /**
     * OPT 197: the session user's cards (bankAccounts: the bound custody card, if any), the
     * withdrawable profit beside the card limit (withdrawProfit) and the balance (userBalance).
     */
    static JsonObject cards(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonArray list = new JsonArray();
        if (u.isBindCard == 1) {
            list.add(card(u, s));
        }
        JsonObject reply = Form.ok("");
        reply.add("bankAccounts", list);
        reply.addProperty("notice2", "资金将转入您的银行存管账户绑定的银行卡");
        reply.addProperty("withdrawProfit", 0);
        reply.addProperty("userBalance", String.valueOf(u.balance));
        return reply;
    }

    /** The bank row of a bank code, or null. */
    static JsonObject bank(Store s, String code) {
        for (JsonObject b : s.banks) {
            if (b.get("bank_Id").getAsString().equals(code)) {
                return b;
            }
        }
        return null;
    }

    /** The user's bound card as the card lists read it; the whole balance may go to it. */
    static JsonObject card(User u, Store s) {
        JsonObject b = bank(s, u.bankCode);
        JsonObject c = new JsonObject();
        c.addProperty("id", Long.parseLong(u.id));
        c.addProperty("bankId", u.bankCode);
        c.addProperty("bank_name", u.bankName);
        c.addProperty("bankName", u.bankName);
        c.addProperty("account", u.bankCardNo);
        c.addProperty("withdrawLimit", String.valueOf(u.balance));
        c.addProperty("single_line", b == null ? "" : b.get("single_line").getAsString());
        c.addProperty("daily_limit", b == null ? "" : b.get("daily_limit").getAsString());
        c.addProperty("bank_Image", b == null ? "" : b.get("bank_Image").getAsString());
        return c;
    }
}
