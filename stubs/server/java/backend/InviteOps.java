// Stand-in for the app's backend: the operations of invites and the invite share.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The share link (OPT 129) needs no session; the invite image and the lists of friends invited
 * are the session user's (Form.noSession otherwise).
 */
class InviteOps {
    /** The app's id of its invite share (TitleBarHelper.appCode). */
    private static final String INVITE = "337";

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("28", InviteOps::promoteImage);
        ops.put("29", InviteOps::friends);
        ops.put("96", InviteOps::income);
        ops.put("129", InviteOps::shareLink);
        ops.put("157", InviteOps::totals);
        ops.put("338", InviteOps::shareReport);
    }

    /**
     * OPT 129: the configuration of id (Store.configs): a share's title, content, outUrl (its
     * page, with the sharer's phone, mobile, as referrer when sent) and imageFilename, or a
     * text (content).
     */
    static JsonObject shareLink(Form f, Store s) {
        JsonElement config = s.configs.get(f.get("id"));
        if (config == null) {
            return Form.fail("-2", "配置不存在");
        }
        JsonObject reply = Form.ok(config.getAsJsonObject());
        reply.remove("promoteImg");
        reply.remove("url");
        if (config.getAsJsonObject().has("url")) {
            String url = config.getAsJsonObject().get("url").getAsString();
            reply.addProperty("outUrl", f.get("mobile").isEmpty() ? url : url + "?referrer=" + f.get("mobile"));
        }
        return reply;
    }

    /**
     * OPT 338: a finished share of the session user's holding investId (its red packet, config
     * 666): counted on the holding as shares.
     */
    static JsonObject shareReport(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        for (JsonObject i : s.invests) {
            if (i.get("invest_id").getAsString().equals(f.get("investId")) && i.get("user_id").getAsString().equals(u.id)) {
                i.addProperty("shares", i.has("shares") ? i.get("shares").getAsInt() + 1 : 1);
                return Form.ok("分享成功");
            }
        }
        return Form.fail("-2", "出借记录不存在");
    }

    /** OPT 28: the session user's invite image (promoteImg, a path under the server). */
    static JsonObject promoteImage(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject reply = Form.ok("");
        reply.addProperty("promoteImg", s.configs.getAsJsonObject(INVITE).get("promoteImg").getAsString() + u.id + ".png");
        return reply;
    }

    /** OPT 29: one page of the friends the session user invited. Reply: list, totalNum. */
    static JsonObject friends(Form f, Store s) {
        User u = f.user();
        return u == null ? f.noSession() : page(f, invitesOf(s, u, false));
    }

    /** OPT 96: one page of the friends who invested, i.e. brought the session user an award. */
    static JsonObject income(Form f, Store s) {
        User u = f.user();
        return u == null ? f.noSession() : page(f, invitesOf(s, u, true));
    }

    /** OPT 157: the session user's invite totals: cpsAward (the awards' sum), userCount. */
    static JsonObject totals(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject reply = Form.ok("");
        reply.addProperty("cpsAward", String.format("%.2f", award(s, u)));
        reply.addProperty("userCount", invitesOf(s, u, false).size());
        return reply;
    }

    /** The sum of the awards the user's invited friends brought. */
    static double award(Store s, User u) {
        double sum = 0;
        for (JsonObject row : invitesOf(s, u, true)) {
            sum += row.get("cps_award").getAsDouble();
        }
        return sum;
    }

    /** The rows of the user's invited friends (only those with an award when awarded), as the app reads them. */
    private static List<JsonObject> invitesOf(Store s, User u, boolean awarded) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : s.invites) {
            if (row.get("inviter").getAsString().equals(u.id) && (!awarded || row.get("cps_award").getAsDouble() > 0)) {
                JsonObject item = Store.out(row);
                item.remove("inviter");
                JsonElement invested = row.get("investTime");
                if (invested != null && !invested.isJsonNull()) {
                    JsonObject t = new JsonObject();
                    t.add("time", invested);
                    item.add("investTime", Store.out(t).get("time"));
                }
                rows.add(item);
            }
        }
        return rows;
    }

    /** One page (currPage, pageSize) of the rows. Reply: list, totalNum. */
    private static JsonObject page(Form f, List<JsonObject> rows) {
        int size = f.num("pageSize", 10);
        int from = (f.num("currPage", 1) - 1) * size;
        JsonArray list = Store.slice(rows, from, size);
        JsonObject reply = Form.ok("");
        reply.add("list", list);
        reply.addProperty("totalNum", rows.size());
        return reply;
    }
}
