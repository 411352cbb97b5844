// Stand-in for the app's backend: the operations of points, coupons, cash codes and the points shop.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

/**
 * Each operation works on the session's user (SLI); the user ids the app sends are not trusted.
 * Points live in User.integral, their changes in Store.integralRecords, shop and phone-charge
 * exchanges in Store.exchanges, coupons in Store.coupons.
 */
class PointsOps {

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("278", PointsOps::points);
        ops.put("328", PointsOps::receiveTicket);
        ops.put("151", PointsOps::coupons);
        ops.put("176", PointsOps::cashCode);
    }

    /** Beijing time now, as the data file writes times. */
    static String now() {
        return LocalDateTime.now(ZoneId.of("Asia/Shanghai")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The rows of a list that belong to the user, newest first, as the app reads them. */
    static JsonArray rowsOf(List<JsonObject> rows, User u) {
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).get("userId").getAsString().equals(u.id)) {
                JsonObject row = Store.out(rows.get(i));
                row.remove("userId");
                out.add(row);
            }
        }
        return out;
    }

    /** A page object {page: rows} as JsonHelper.fromJsonArray(obj, cls, "page") reads it. */
    static JsonObject page(JsonArray rows) {
        JsonObject page = new JsonObject();
        page.add("page", rows);
        page.addProperty("totalCount", rows.size());
        return page;
    }

    /** Takes points from the user and records the change (strat true: spent). */
    static void spend(Store s, User u, int points, String action) {
        u.integral -= points;
        JsonObject row = new JsonObject();
        row.addProperty("userId", u.id);
        row.addProperty("id", s.integralRecords.size() + 1);
        row.addProperty("integrals", points);
        row.addProperty("action", action);
        row.addProperty("strat", true);
        row.addProperty("time", now());
        s.integralRecords.add(row);
    }

    /** Records an exchange of points for goods (commodity) and offers the investment ticket. */
    static JsonObject exchange(Store s, User u, String commodity, int points, int count, String remarks) {
        spend(s, u, points, "兑换" + commodity);
        JsonObject row = new JsonObject();
        row.addProperty("userId", u.id);
        row.addProperty("id", s.exchanges.size() + 1);
        row.addProperty("orderId", 90000 + s.exchanges.size() + 1);
        row.addProperty("commodity", commodity);
        row.addProperty("reduceIntegral", points);
        row.addProperty("ex_number", count);
        row.addProperty("remarks", remarks);
        row.addProperty("state", false);
        row.addProperty("time", now());
        s.exchanges.add(row);
        // The ticket dialog shows while the store has a ticket and none is waiting for an answer.
        boolean offer = s.ticket.has("typename") && !s.ticketOffers.containsKey(u.id);
        if (offer) {
            s.ticketOffers.put(u.id, s.ticket);
        }
        JsonObject reply = Form.ok("兑换成功");
        reply.addProperty("receive", offer ? 1 : 0);
        reply.addProperty("activity_img", offer ? s.ticket.get("activity_img").getAsString() : "");
        return reply;
    }

    /**
     * OPT 278: the user's points (user.integral), whether signed in today (isSign) and the service
     * account is bound (isBound), the point changes (detailed.page) and exchanges (integralList.page).
     */
    static JsonObject points(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject user = new JsonObject();
        user.addProperty("integral", u.integral);
        JsonObject reply = Form.ok("");
        reply.add("user", user);
        reply.addProperty("isSign", u.isSign);
        reply.addProperty("isBound", u.isBound);
        reply.add("detailed", page(rowsOf(s.integralRecords, u)));
        reply.add("integralList", page(rowsOf(s.exchanges, u)));
        return reply;
    }

    /**
     * OPT 328: the user's answer (is_receive 1 takes, 0 declines) to the investment ticket an
     * exchange offered; a taken ticket becomes one of the user's coupons.
     */
    static JsonObject receiveTicket(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject ticket = s.ticketOffers.remove(u.id);
        if (ticket == null) {
            return Form.fail("-2", "暂无可领取的投资券");
        }
        if (!"1".equals(f.get("is_receive"))) {
            return Form.ok("已放弃领取");
        }
        addCoupon(s, u, ticket);
        return Form.ok("领取成功");
    }

    /** Gives the user a coupon made from a template (type_id, typename, value, days, ...). */
    static void addCoupon(Store s, User u, JsonObject template) {
        JsonObject c = template.deepCopy();
        c.remove("activity_img");
        c.remove("keyCode");
        c.remove("zero_type");
        c.addProperty("userId", u.id);
        c.addProperty("is_get", 1);
        c.addProperty("is_used", 0);
        c.addProperty("end_date", LocalDateTime.now(ZoneId.of("Asia/Shanghai"))
                .plusDays(c.remove("days").getAsInt()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        s.coupons.add(c);
        u.coupons++;
    }

    /**
     * OPT 151: one page (currPage, 10 a page) of the user's coupons of a kind (condition: 0 all,
     * otherwise the coupon's type_id). Reply: activityVolumes {page, totalCount}, endDate (now).
     */
    static JsonObject coupons(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        int condition = f.num("condition", 0);
        JsonArray all = new JsonArray();
        for (com.google.gson.JsonElement e : rowsOf(s.coupons, u)) {
            JsonObject c = e.getAsJsonObject();
            if (condition == 0 || c.get("type_id").getAsInt() == condition) {
                c.add("end_date", Store.time(c.get("end_date").getAsString()));
                all.add(c);
            }
        }
        int from = (Math.max(f.num("currPage", 1), 1) - 1) * 10;
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + 10; i++) {
            page.add(all.get(i));
        }
        JsonObject volumes = page(page);
        volumes.addProperty("totalCount", all.size());
        JsonObject reply = Form.ok("");
        reply.add("activityVolumes", volumes);
        reply.add("endDate", Store.time(now()));
        return reply;
    }

    /**
     * OPT 176: a cash code (keyCode). A code of zero_type 0 gives its coupon once per user, one of
     * zero_type 1 is a code of the zero-deposit product (the app opens its rule page).
     * Reply: zero_type.
     */
    static JsonObject cashCode(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        for (JsonObject code : s.cashCodes) {
            if (code.get("keyCode").getAsString().equalsIgnoreCase(f.get("keyCode"))) {
                int type = code.get("zero_type").getAsInt();
                if (type == 0) {
                    for (JsonObject c : s.coupons) {
                        if (c.get("userId").getAsString().equals(u.id) && c.has("codeOf")
                                && c.get("codeOf").getAsString().equals(code.get("keyCode").getAsString())) {
                            return Form.fail("-2", "该暗号已兑换过");
                        }
                    }
                    JsonObject template = code.deepCopy();
                    template.addProperty("codeOf", code.get("keyCode").getAsString());
                    addCoupon(s, u, template);
                }
                JsonObject reply = Form.ok(type == 0 ? "兑换成功" : "暗号正确");
                reply.addProperty("zero_type", type);
                return reply;
            }
        }
        return Form.fail("-2", "暗号不正确");
    }
}
