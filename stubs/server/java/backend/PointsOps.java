// Stand-in for the app's backend: the operations of points, coupons, cash codes and the points shop.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
        ops.put("220", PointsOps::shop);
        ops.put("257", PointsOps::shop);
        ops.put("222", PointsOps::balance);
        ops.put("256", PointsOps::moreShop);
        ops.put("221", PointsOps::commodity);
        ops.put("224", PointsOps::buy);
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

    /**
     * Gives the user a coupon made from a template (type_id, typename, value, days, ...). A 加息券
     * (type_id 1) or 返现券 (2) is also one of the user's volumes, which the buy screens offer and
     * take (Store.volumes, OPT 152, 16); the coupon keeps that volume's id (volumeId).
     */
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
        int type = c.get("type_id").getAsInt();
        if (type == 1 || type == 2) {
            JsonObject v = new JsonObject();
            v.addProperty("id", s.volumes.size() + 1);
            v.addProperty("userId", u.id);
            v.addProperty("kind", type == 1 ? "interest" : "return");
            v.add("typename", c.get("typename"));
            v.add("value", c.get("value"));
            v.add("minAmount", c.get("min_num"));
            v.add("end_date", c.get("end_date"));
            v.addProperty("used", 0);
            s.volumes.add(v);
            c.add("volumeId", v.get("id"));
        }
        s.coupons.add(c);
        u.coupons++;
    }

    /**
     * OPT 151: one page (currPage, 10 a page) of the user's coupons of a kind (condition: 0 all,
     * otherwise the coupon's type_id); a coupon with a volume is used when its volume is.
     * Reply: activityVolumes {page, totalCount}, endDate (now).
     */
    static JsonObject coupons(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        int condition = f.num("condition", 0);
        JsonArray all = new JsonArray();
        for (JsonElement e : rowsOf(s.coupons, u)) {
            JsonObject c = e.getAsJsonObject();
            if (condition == 0 || c.get("type_id").getAsInt() == condition) {
                c.add("end_date", Store.time(c.get("end_date").getAsString()));
                for (JsonObject v : s.volumes) {
                    if (v.get("id").equals(c.get("volumeId"))) {
                        c.add("is_used", v.get("used"));
                    }
                }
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

    /** A shop item as both the older (ShopItem: title, image) and newer (CommoditysInfo) screens read it. */
    static JsonObject item(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("standardList");
        o.remove("imgList");
        o.add("title", c.get("commoditysname"));
        o.add("image", c.get("ex_image"));
        return o;
    }

    /** The shop's items on sale (commoditystate 0) of a kind: 1 virtual, 2 physical, 3 recommended. */
    static JsonArray items(Store s, int kind) {
        JsonArray out = new JsonArray();
        for (JsonObject c : s.commodities) {
            boolean of = kind == 1 ? c.get("type").getAsInt() == 0
                    : kind == 2 ? c.get("type").getAsInt() == 1 : c.get("state").getAsBoolean();
            if (c.get("commoditystate").getAsInt() == 0 && of) {
                out.add(item(c));
            }
        }
        return out;
    }

    /**
     * OPT 220 (older shop screen) and 257 (newer shop tab): the items by kind (ditynew virtual,
     * dityheat physical, new recommended), the first three recommended as newbig, newSmall1 and
     * newSmall2, the phone-charge tile's image (correspondence_img) and the wish count.
     */
    static JsonObject shop(Form f, Store s) {
        JsonArray recommended = items(s, 3);
        JsonObject reply = Form.ok("");
        reply.add("ditynew", items(s, 1));
        reply.add("dityheat", items(s, 2));
        reply.add("new", recommended);
        reply.add("newbig", recommended.get(0));
        reply.add("newSmall1", recommended.get(1));
        reply.add("newSmall2", recommended.get(2));
        reply.add("correspondence_img", s.shop.get("correspondence_img"));
        reply.add("wishingCount", s.shop.get("wishingCount"));
        return reply;
    }

    /** OPT 222: the user's points (user.integral). */
    static JsonObject balance(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject user = new JsonObject();
        user.addProperty("integral", u.integral);
        JsonObject reply = Form.ok("");
        reply.add("user", user);
        return reply;
    }

    /**
     * OPT 256: one page (currPage, pageSize) of the items of a kind (type 1-3) in a points range
     * (integralType: a range id of shopRanges, "0" all). Reply: condition (the ranges), dityList.
     */
    static JsonObject moreShop(Form f, Store s) {
        JsonObject range = null;
        JsonArray ranges = new JsonArray();
        for (JsonObject r : s.shopRanges) {
            ranges.add(r);
            if (r.get("id").getAsString().equals(f.get("integralType"))) {
                range = r;
            }
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : items(s, f.num("type", 0))) {
            int points = e.getAsJsonObject().get("integral").getAsInt();
            if (range == null || (points >= range.get("min_integral").getAsInt()
                    && (range.get("max_integral").getAsInt() == 0 || points < range.get("max_integral").getAsInt()))) {
                all.add(e);
            }
        }
        int size = f.num("pageSize", 10);
        int from = (Math.max(f.num("currPage", 1), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            page.add(all.get(i));
        }
        JsonObject reply = Form.ok("");
        reply.add("condition", ranges);
        reply.add("dityList", page);
        return reply;
    }

    /** The shop item of this id, or null. */
    static JsonObject commodityOf(Store s, String id) {
        for (JsonObject c : s.commodities) {
            if (c.get("id").getAsString().equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** OPT 221: one shop item (gralId). Reply: dity, imgList (more pictures), standardList (its kinds). */
    static JsonObject commodity(Form f, Store s) {
        JsonObject c = commodityOf(s, f.get("gralId"));
        if (c == null) {
            return Form.fail("-2", "商品不存在");
        }
        JsonObject reply = Form.ok("");
        reply.add("dity", item(c));
        reply.add("imgList", c.get("imgList"));
        reply.add("standardList", c.get("standardList"));
        return reply;
    }

    /**
     * OPT 224: exchanges points for dityCount of a shop item (dityId; standardId, one of its kinds,
     * when it has kinds). Errors: -2 gone, -3 out of stock, -4 not enough points, -5 a physical
     * item without a receipt address. Reply as PointsOps.exchange.
     */
    static JsonObject buy(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject c = commodityOf(s, f.get("dityId"));
        if (c == null || c.get("commoditystate").getAsInt() != 0) {
            return Form.fail("-2", "该商品已下架");
        }
        int count = f.num("dityCount", 0);
        int price = c.get("integral").getAsInt();
        String name = c.get("commoditysname").getAsString();
        for (JsonElement e : c.getAsJsonArray("standardList")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(f.get("standardId"))) {
                price = e.getAsJsonObject().get("integral").getAsInt();
                name += " " + e.getAsJsonObject().get("types").getAsString();
            }
        }
        if (count <= 0 || count > c.get("dity_count").getAsInt()) {
            return Form.fail("-3", "库存不足");
        }
        if (price * count > u.integral) {
            return Form.fail("-4", "积分不足");
        }
        if (c.get("type").getAsInt() == 1 && s.addresses.stream().noneMatch(a -> a.get("userId").getAsString().equals(u.id))) {
            return Form.fail("-5", "兑换实物商品需先填写收货地址");
        }
        c.addProperty("dity_count", c.get("dity_count").getAsInt() - count);
        return exchange(s, u, name, price * count, count, f.get("remarks"));
    }
}
