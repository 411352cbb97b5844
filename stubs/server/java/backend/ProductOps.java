// Stand-in for the app's backend: the operations of the product tab (bid lists, bid detail, coupons, risk check, buying).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Bids are the rows of Store.bids (amount the total, invest_amount what is left, has_invested_amount
 * and loan_schedule what is sold); a buy (OPT 16) takes the amount from the user's balance and the
 * bid, uses the chosen coupons (Store.volumes) and adds a row to Store.buys.
 */
class ProductOps {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("10", ProductOps::olderBidPage);
        ops.put("11", ProductOps::detail);
        ops.put("12", ProductOps::bidInvests);
        ops.put("16", ProductOps::buy);
        ops.put("152", ProductOps::coupons);
        ops.put("166", ProductOps::agreement);
        ops.put("172", ProductOps::latestInvests);
        ops.put("264", ProductOps::periodAprs);
        ops.put("265", ProductOps::appointments);
        ops.put("266", ProductOps::appoint);
        ops.put("408", ProductOps::bidPage);
        ops.put("490", ProductOps::toolPage);
        ops.put("413", ProductOps::poolClaims);
        ops.put("414", ProductOps::claimInvests);
        ops.put("415", ProductOps::borrower);
        ops.put("416", ProductOps::poolInvests);
        ops.put("417", ProductOps::poolTop);
        ops.put("418", ProductOps::investClaims);
        ops.put("10042", ProductOps::riskCheck);
    }

    /**
     * OPT 408: the bids of product productId (empty: all). Reply: unfinishedList (the open ones,
     * on page 1, sorted by orderFlag: -1 rate, 0 amount left, 3 progress, 4 longest, 5 shortest)
     * and finishedList (the sold-out ones, page currPage of pageSize); each row's avgTransPeriod and
     * maxTransPeriod empty, as OPT 11's (the stand-in keeps no transfers out).
     */
    static JsonObject bidPage(Form f, Store s) {
        List<JsonObject> open = new ArrayList<>();
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject bid : s.bids) {
            if (f.get("productId").isEmpty() || f.get("productId").equals(bid.get("product_id").getAsString())) {
                (isOpen(bid) ? open : done).add(bid);
            }
        }
        Comparator<JsonObject> order = null;
        switch (f.get("orderFlag")) {
            case "-1": order = Comparator.comparingDouble((JsonObject b) -> num(b, "apr")).reversed(); break;
            case "0": order = Comparator.comparingDouble((JsonObject b) -> num(b, "invest_amount")).reversed(); break;
            case "3": order = Comparator.comparingDouble((JsonObject b) -> num(b, "loan_schedule")).reversed(); break;
            case "4": order = Comparator.comparingDouble((JsonObject b) -> num(b, "period")).reversed(); break;
            case "5": order = Comparator.comparingDouble((JsonObject b) -> num(b, "period")); break;
        }
        if (order != null) {
            open.sort(order);
        }
        JsonObject reply = Form.ok("");
        reply.add("unfinishedList", f.num("currPage", 1) == 1 ? list(open, 1, open.size()) : new JsonArray());
        reply.add("finishedList", list(done, f.num("currPage", 1), f.num("pageSize", 10)));
        for (String key : new String[]{"unfinishedList", "finishedList"}) {
            for (JsonElement row : reply.getAsJsonArray(key)) {
                row.getAsJsonObject().addProperty("avgTransPeriod", "");
                row.getAsJsonObject().addProperty("maxTransPeriod", "");
            }
        }
        return reply;
    }

    /** OPT 490: the Q-money plans (Store.tools) of productType. Reply: toolList.page, toolList.totalNum. */
    static JsonObject toolPage(Form f, Store s) {
        List<JsonObject> tools = new ArrayList<>();
        for (JsonObject tool : s.tools) {
            if (tool.get("productType").getAsString().equals(f.get("productType"))) {
                tools.add(tool);
            }
        }
        JsonObject page = new JsonObject();
        page.add("page", list(tools, f.num("currPage", 1), f.num("pageSize", 10)));
        page.addProperty("totalNum", tools.size());
        JsonObject reply = Form.ok("");
        reply.add("toolList", page);
        return reply;
    }

    /**
     * OPT 152: the session user's unused coupons that fit amount: interestVolumes (加息券) and
     * returnCurrentVolumes (返现券); needMinInvestAmount and needMinCouponStr name the nearest
     * coupon that a larger amount would open.
     */
    static JsonObject coupons(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        double amount = money(f.get("amount"));
        JsonArray interest = new JsonArray();
        JsonArray back = new JsonArray();
        JsonObject next = null;
        for (JsonObject v : s.volumes) {
            if (!v.get("userId").getAsString().equals(u.id) || v.get("used").getAsInt() != 0) {
                continue;
            }
            if (num(v, "minAmount") > amount) {
                if (next == null || num(v, "minAmount") < num(next, "minAmount")) {
                    next = v;
                }
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", v.get("id").getAsInt());
            item.addProperty("coupon_id", v.get("id").getAsInt());
            item.addProperty("typename", v.get("typename").getAsString());
            item.addProperty("value", num(v, "value"));
            item.add("end_date", time(v.get("end_date").getAsString()));
            ("interest".equals(v.get("kind").getAsString()) ? interest : back).add(item);
        }
        JsonObject reply = Form.ok("");
        reply.add("interestVolumes", interest);
        reply.add("returnCurrentVolumes", back);
        reply.add("reds", new JsonArray());
        reply.addProperty("needMinInvestAmount", next == null ? 0 : num(next, "minAmount"));
        reply.addProperty("needMinCouponStr", next == null ? "" : next.get("typename").getAsString());
        reply.addProperty("needMaxInvestAmount", 0);
        reply.addProperty("remainInvestAmount", 0);
        reply.addProperty("vipApr", 0);
        reply.addProperty("status", 0);
        reply.addProperty("couponMutex", false);
        return reply;
    }

    /**
     * OPT 10042: the risk check before a buy of amount. Reply data.code: -4 the user has no risk
     * assessment, -5 this month's buys with amount pass the monthly sum the assessment advises
     * (with the advice), -1 fine.
     */
    static JsonObject riskCheck(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject data = new JsonObject();
        if (u.riskType.isEmpty()) {
            data.addProperty("code", -4);
            data.addProperty("msg", "请先完成风险评测");
        } else if (monthInvested(s, u) + money(f.get("amount")) > u.riskMonthLimit) {
            data.addProperty("code", -5);
            data.addProperty("msg", "出借金额超出建议月度累投金额");
            data.addProperty("typeSolution", u.riskType);
            data.addProperty("productPeriod", "1-6个月");
            data.addProperty("recommendMoney", String.valueOf(u.riskMonthLimit));
            data.addProperty("recommendProduct", "金鹅宝");
            data.addProperty("canNumber", u.riskTimes);
        } else {
            data.addProperty("code", -1);
            data.addProperty("msg", "");
        }
        JsonObject reply = Form.ok("");
        reply.add("data", data);
        return reply;
    }

    /**
     * OPT 11: the detail of bid borrowId, in the app's detail names. Reply: bid, productId, title,
     * rates, amounts, status, period, time, repaymentTime, investTimes, borrower texts.
     */
    static JsonObject detail(Form f, Store s) {
        JsonObject bid = bid(s, f.get("borrowId"));
        if (bid == null) {
            return Form.fail("-2", "该标的不存在");
        }
        JsonObject r = Form.ok("");
        r.addProperty("bid", bid.get("id").getAsInt());
        r.addProperty("productId", bid.get("product_id").getAsInt());
        r.addProperty("title", bid.get("title").getAsString());
        r.addProperty("apr", num(bid, "apr"));
        r.addProperty("addapr", num(bid, "addapr"));
        r.addProperty("vipPlusRate", num(bid, "vipPlusRate"));
        r.addProperty("baseApr", num(bid, "baseApr"));
        r.addProperty("topApr", num(bid, "topApr"));
        r.addProperty("lockPeriod", (int) num(bid, "lockPeriod"));
        r.addProperty("period", (int) num(bid, "period"));
        r.addProperty("amount", num(bid, "amount"));
        r.addProperty("hasInvestedAmount", num(bid, "has_invested_amount"));
        r.addProperty("loanSchedule", num(bid, "loan_schedule"));
        r.addProperty("minInvestAmount", num(bid, "min_invest_amount"));
        r.addProperty("max_invest_amount", num(bid, "max_invest_amount"));
        r.addProperty("status", isOpen(bid) ? 1 : 3);
        int times = invests(s, bid.get("id").getAsString()).size();
        r.addProperty("investTimes", times);
        r.addProperty("version", times);
        r.addProperty("avgTransPeriod", "");
        r.addProperty("maxTransPeriod", "");
        LocalDateTime today = LocalDateTime.now(ZoneId.of("Asia/Shanghai"));
        r.addProperty("toDay", today.toLocalDate().toString());
        r.addProperty("endDay", today.toLocalDate().plusDays((long) num(bid, "lockPeriod")).toString());
        for (String key : new String[]{"borrowerDetail", "borrowerImgs", "bid_image_filename"}) {
            r.addProperty(key, bid.has(key) ? bid.get(key).getAsString() : "");
        }
        for (JsonObject row : s.borrows) {
            if (row.get("poolId").getAsString().equals(bid.get("id").getAsString()) && row.has("repayment_type_jeb")) {
                r.add("repayment_type_jeb", row.get("repayment_type_jeb"));
            }
        }
        r.add("time", time(bid.get("time").getAsString()));
        r.add("investExpireTime", time(bid.get("repayment_time").getAsString()));
        r.add("repaymentTime", time(bid.get("repayment_time").getAsString()));
        return r;
    }

    /** OPT 12: the buys of bid borrowId, newest first, page currPage of 10. Reply: list (name, invest_amount, time), totalNum. */
    static JsonObject bidInvests(Form f, Store s) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> buys = invests(s, f.get("borrowId"));
        for (int i = buys.size() - 1; i >= 0; i--) {
            JsonObject row = new JsonObject();
            row.addProperty("name", masked(buys.get(i).get("mobile").getAsString()));
            row.addProperty("invest_amount", num(buys.get(i), "amount"));
            row.addProperty("time", buys.get(i).get("time").getAsString());
            rows.add(row);
        }
        JsonObject reply = Form.ok("");
        reply.add("list", list(rows, f.num("currPage", 1), 10));
        reply.addProperty("totalNum", rows.size());
        return reply;
    }

    /** OPT 172: the ten newest buys of all bids. Reply: latest10Invests (userName, title, amount, investTime). */
    static JsonObject latestInvests(Form f, Store s) {
        JsonArray list = new JsonArray();
        for (int i = s.buys.size() - 1; i >= 0 && list.size() < 10; i--) {
            JsonObject buy = s.buys.get(i);
            JsonObject bid = bid(s, buy.get("bidId").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("userName", buy.get("mobile").getAsString());
            row.addProperty("title", bid == null ? "" : bid.get("title").getAsString());
            row.addProperty("amount", num(buy, "amount"));
            row.add("investTime", time(buy.get("time").getAsString()));
            list.add(row);
        }
        JsonObject reply = Form.ok("");
        reply.add("latest10Invests", list);
        return reply;
    }

    /**
     * OPT 16: the session user buys amount of bid borrowId from the balance, with the coupons
     * interestVolume (加息券 id) and returnCurrentVolume (返现券 id, its value comes back to the
     * balance). Checks: open bid, at least its minimum, a multiple of it (but product 10), at most
     * what is left (and the bid's maximum), enough balance, unused fitting coupons; the older buy
     * screen, which sends no policy, confirms with the trade password dealPwd. Reply: investId.
     */
    static JsonObject buy(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (f.get("policy").isEmpty() && !f.get("dealPwd").equals(u.payPassword)) {
            return Form.fail("-2", "交易密码错误");
        }
        JsonObject bid = bid(s, f.get("borrowId"));
        double amount = money(f.get("amount"));
        if (bid == null || !isOpen(bid)) {
            return Form.fail("-2", "该标的已满标或不存在");
        }
        double min = num(bid, "min_invest_amount");
        double max = num(bid, "max_invest_amount");
        if (amount <= 0 || amount < min) {
            return Form.fail("-2", "出借金额不能小于起投金额");
        }
        if (bid.get("product_id").getAsInt() != 10 && Math.abs(amount / min - Math.rint(amount / min)) > 1e-9) {
            return Form.fail("-2", "出借金额必须是起投金额的倍数");
        }
        if (amount > num(bid, "invest_amount") + 1e-9 || (max > 0 && amount > max)) {
            return Form.fail("-2", "出借金额超出可投金额");
        }
        if (amount > u.balance + 1e-9) {
            return Form.fail("-2", "账户可用余额不足");
        }
        JsonObject[] chosen = chosenVolumes(f, s, u, amount);
        if (chosen == null) {
            return Form.fail("-2", "优惠券不可用");
        }
        u.balance = round(u.balance - amount + useVolumes(u, chosen));
        u.hadInvested = 1;
        double sold = round(num(bid, "has_invested_amount") + amount);
        bid.addProperty("invest_amount", round(num(bid, "amount") - sold));
        bid.addProperty("has_invested_amount", sold);
        bid.addProperty("loan_schedule", round(sold * 100 / num(bid, "amount")));
        JsonObject invest = new JsonObject();
        invest.addProperty("id", s.buys.size() + 1);
        invest.addProperty("bidId", bid.get("id").getAsInt());
        invest.addProperty("userId", u.id);
        invest.addProperty("mobile", u.mobile);
        invest.addProperty("name", u.realName);
        invest.addProperty("amount", amount);
        invest.addProperty("interestVolume", f.get("interestVolume"));
        invest.addProperty("returnCurrentVolume", f.get("returnCurrentVolume"));
        invest.addProperty("time", LocalDateTime.now(ZoneId.of("Asia/Shanghai")).format(DATE));
        s.buys.add(invest);
        JsonObject reply = Form.ok("出借成功");
        reply.addProperty("investId", invest.get("id").getAsString());
        return reply;
    }

    /** OPT 264: the rates of 约标 by period band (Store.periodAprs). Reply: periodApr (id, apr, place, min_period, max_period). */
    static JsonObject periodAprs(Form f, Store s) {
        JsonArray list = new JsonArray();
        s.periodAprs.forEach(list::add);
        JsonObject reply = Form.ok("");
        reply.add("periodApr", list);
        return reply;
    }

    /**
     * OPT 266: the session user asks for a bid (约标) of amount (at least 100000, a multiple of
     * 1000) at the rate band periodAprId; it waits for review (status 0).
     */
    static JsonObject appoint(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject band = null;
        for (JsonObject b : s.periodAprs) {
            if (b.get("id").getAsString().equals(f.get("periodAprId"))) {
                band = b;
            }
        }
        double amount = money(f.get("amount"));
        if (band == null) {
            return Form.fail("-2", "请选择天数及利率");
        }
        if (amount < 100000 || amount % 1000 != 0) {
            return Form.fail("-2", "约标金额须为十万以上且为1000的整数倍");
        }
        JsonObject row = band.deepCopy();
        row.remove("id");
        row.addProperty("bid_id", s.bidAppointments.size() + 1);
        row.addProperty("userId", u.id);
        row.addProperty("amount", amount);
        row.addProperty("status", 0);
        row.addProperty("reason", "");
        row.addProperty("time", LocalDateTime.now(ZoneId.of("Asia/Shanghai")).format(DATE));
        s.bidAppointments.add(row);
        return Form.ok("约标申请已提交，请等待审核");
    }

    /** OPT 265: the session user's 约标 requests, newest first, page currPage of 10. Reply: bidAboutList, totalNum. */
    static JsonObject appointments(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : s.bidAppointments) {
            if (row.get("userId").getAsString().equals(u.id)) {
                rows.add(0, row);
            }
        }
        JsonObject reply = Form.ok("");
        reply.add("bidAboutList", list(rows, f.num("currPage", 1), 10));
        reply.addProperty("totalNum", rows.size());
        return reply;
    }

    /**
     * OPT 415: the borrower behind poolBidId (Store.borrows): the row of that id (a claim of a
     * pool), else the row of the bid poolBidId (a 金鹅宝 bid's borrower).
     */
    static JsonObject borrower(Form f, Store s) {
        JsonObject found = null;
        for (JsonObject row : s.borrows) {
            if (row.get("id").getAsString().equals(f.get("poolBidId"))
                    || (found == null && row.get("poolId").getAsString().equals(f.get("poolBidId")))) {
                found = row;
            }
        }
        if (found == null) {
            return Form.fail("-2", "借款信息不存在");
        }
        return Form.ok(Store.out(found));
    }

    /**
     * OPT 413: the claims (Store.borrows) of pool poolId, page currPage of pageSize. Without a
     * session status -5; a user who has not bought into the pool sees page 1 only (status -6).
     * Reply: status, page (totalCount, currPage, page of id, bidId, name, id_number, amount).
     */
    static JsonObject poolClaims(Form f, Store s) {
        JsonObject reply = Form.ok("");
        User u = f.user();
        int page = f.num("currPage", 1);
        boolean joined = false;
        for (JsonObject buy : invests(s, f.get("poolId"))) {
            joined |= u != null && buy.get("userId").getAsString().equals(u.id);
        }
        reply.addProperty("status", u == null ? -5 : page > 1 && !joined ? -6 : 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject claim : s.borrows) {
            if (claim.get("poolId").getAsString().equals(f.get("poolId"))) {
                rows.add(claimRow(claim, num(claim, "amount")));
            }
        }
        reply.add("page", page(rows, page, f.num("pageSize", 10)));
        return reply;
    }

    /**
     * OPT 418: the claims that the buy investId was lent to: the claims of its pool, each with
     * its even part of the buy (amount) and its total (sumAmount). Reply: page as OPT 413's.
     */
    static JsonObject investClaims(Form f, Store s) {
        JsonObject buy = null;
        for (JsonObject row : s.buys) {
            if (row.get("id").getAsString().equals(f.get("investId"))) {
                buy = row;
            }
        }
        if (buy == null) {
            return Form.fail("-2", "出借记录不存在");
        }
        List<JsonObject> claims = new ArrayList<>();
        for (JsonObject claim : s.borrows) {
            if (claim.get("poolId").getAsString().equals(buy.get("bidId").getAsString())) {
                claims.add(claim);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject claim : claims) {
            JsonObject row = claimRow(claim, round(num(buy, "amount") / claims.size()));
            row.addProperty("sumAmount", num(claim, "amount"));
            rows.add(row);
        }
        JsonObject reply = Form.ok("");
        reply.add("page", page(rows, f.num("currPage", 1), f.num("pageSize", 10)));
        return reply;
    }

    /** OPT 416: the buys of pool poolId, newest first. Reply: page (page of reality_name, amount, create_time). */
    static JsonObject poolInvests(Form f, Store s) {
        JsonObject reply = Form.ok("");
        reply.add("page", page(buyRows(s, f.get("poolId")), f.num("currPage", 1), f.num("pageSize", 10)));
        return reply;
    }

    /** OPT 414: the buys lent to claim bidId: those of the claim's pool. Reply: as OPT 416's. */
    static JsonObject claimInvests(Form f, Store s) {
        String pool = "";
        for (JsonObject claim : s.borrows) {
            if (claim.get("id").getAsString().equals(f.get("bidId"))) {
                pool = claim.get("poolId").getAsString();
            }
        }
        JsonObject reply = Form.ok("");
        reply.add("page", page(buyRows(s, pool), f.num("currPage", 1), f.num("pageSize", 10)));
        return reply;
    }

    /** OPT 417: the three lenders with the largest sums in pool poolId: oneReality_name, oneAmount, two..., three.... */
    static JsonObject poolTop(Form f, Store s) {
        Map<String, Double> sums = new java.util.LinkedHashMap<>();
        Map<String, String> names = new java.util.HashMap<>();
        for (JsonObject buy : invests(s, f.get("poolId"))) {
            sums.merge(buy.get("mobile").getAsString(), num(buy, "amount"), Double::sum);
            names.put(buy.get("mobile").getAsString(), name(buy));
        }
        List<Map.Entry<String, Double>> top = new ArrayList<>(sums.entrySet());
        top.sort(Map.Entry.<String, Double>comparingByValue().reversed());
        JsonObject reply = Form.ok("");
        String[] place = {"one", "two", "three"};
        for (int i = 0; i < top.size() && i < 3; i++) {
            reply.addProperty(place[i] + "Reality_name", names.get(top.get(i).getKey()));
            reply.addProperty(place[i] + "Amount", top.get(i).getValue() + "元");
        }
        return reply;
    }

    private static JsonObject claimRow(JsonObject claim, double amount) {
        JsonObject row = new JsonObject();
        row.addProperty("id", claim.get("id").getAsString());
        row.addProperty("bidId", claim.get("poolId").getAsString());
        row.addProperty("name", claim.get("agencieName").getAsString());
        row.addProperty("id_number", claim.get("id_number").getAsString());
        row.addProperty("amount", amount);
        return row;
    }

    private static List<JsonObject> buyRows(Store s, String pool) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject buy : invests(s, pool)) {
            JsonObject row = new JsonObject();
            row.addProperty("reality_name", name(buy));
            row.addProperty("amount", String.valueOf(num(buy, "amount")));
            row.add("create_time", time(buy.get("time").getAsString()));
            rows.add(0, row);
        }
        return rows;
    }

    /** A lender's name as others see it: its first character, the rest hidden. */
    private static String name(JsonObject buy) {
        String name = buy.has("name") ? buy.get("name").getAsString() : "";
        return name.isEmpty() ? masked(buy.get("mobile").getAsString()) : name.charAt(0) + "**";
    }

    /** A page object: totalCount, currPage and page (the rows of that page). */
    private static JsonObject page(List<JsonObject> rows, int page, int size) {
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", rows.size());
        o.addProperty("currPage", page);
        o.add("page", list(rows, page, size));
        return o;
    }

    /**
     * OPT 10 (older screens): page currPage of pageSize of the bids of product loanType (empty:
     * all), open ones first. Each row carries the fields of the older beans: BidInfo's (title,
     * apr, period, product_id, loan_schedule, repayment_time, num the minimum) and InvestItem's
     * (borrowId, rate, bonus, days, progress, content). Reply: list, totalNum.
     */
    static JsonObject olderBidPage(Form f, Store s) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject bid : s.bids) {
            if (f.get("loanType").isEmpty() || f.get("loanType").equals(bid.get("product_id").getAsString())) {
                JsonObject row = Store.out(bid);
                row.add("repayment_time", time(bid.get("repayment_time").getAsString()));
                row.addProperty("num", num(bid, "min_invest_amount"));
                row.addProperty("borrowId", bid.get("id").getAsString());
                row.addProperty("rate", num(bid, "apr"));
                row.addProperty("bonus", num(bid, "addapr"));
                row.addProperty("days", (int) num(bid, "period"));
                row.addProperty("progress", num(bid, "loan_schedule"));
                row.addProperty("content", bid.get("rule").getAsString());
                row.addProperty("status", isOpen(bid) ? "1" : "3");
                (isOpen(bid) ? rows : done).add(row);
            }
        }
        rows.addAll(done);
        int size = f.num("pageSize", 10);
        int from = (f.num("currPage", 1) - 1) * size;
        JsonArray list = Store.slice(rows, from, size);
        JsonObject reply = Form.ok("");
        reply.add("list", list);
        reply.addProperty("totalNum", rows.size());
        return reply;
    }

    /**
     * OPT 166: the entrustment agreement of the session user's latest buy of bid bidId. Reply:
     * time (agreement number), name (the borrower), realityName (the lender), investTime.
     */
    static JsonObject agreement(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject buy = null;
        for (JsonObject row : invests(s, f.get("bidId"))) {
            if (row.get("userId").getAsString().equals(u.id)) {
                buy = row;
            }
        }
        if (buy == null) {
            return Form.fail("-2", "暂无该标的出借记录");
        }
        JsonObject reply = Form.ok("");
        reply.addProperty("time", "WT" + buy.get("time").getAsString().replaceAll("\\D", "") + buy.get("id").getAsString());
        reply.addProperty("name", "");
        for (JsonObject row : s.borrows) {
            if (row.get("poolId").getAsString().equals(f.get("bidId"))) {
                reply.addProperty("name", row.get("agencieName").getAsString());
            }
        }
        reply.addProperty("realityName", u.realName);
        reply.addProperty("investTime", buy.get("time").getAsString());
        return reply;
    }

    /**
     * The coupons a buy or lend of amount chose (interestVolume, returnCurrentVolume; each may be
     * empty), or null when a chosen one is not the user's unused coupon of its kind that fits.
     */
    static JsonObject[] chosenVolumes(Form f, Store s, User u, double amount) {
        JsonObject interest = volume(s, u, f.get("interestVolume"), "interest", amount);
        JsonObject back = volume(s, u, f.get("returnCurrentVolume"), "return", amount);
        if ((!f.get("interestVolume").isEmpty() && interest == null) || (!f.get("returnCurrentVolume").isEmpty() && back == null)) {
            return null;
        }
        return new JsonObject[]{interest, back};
    }

    /** Marks the chosen coupons used; returns the cash back of the 返现券, 0 without one. */
    static double useVolumes(User u, JsonObject[] chosen) {
        for (JsonObject v : chosen) {
            if (v != null) {
                v.addProperty("used", 1);
                u.coupons = Math.max(0, u.coupons - 1);
            }
        }
        return chosen[1] == null ? 0 : num(chosen[1], "value");
    }

    /** The user's unused coupon of this id and kind that fits amount, or null. */
    private static JsonObject volume(Store s, User u, String id, String kind, double amount) {
        for (JsonObject v : s.volumes) {
            if (v.get("id").getAsString().equals(id) && v.get("userId").getAsString().equals(u.id)
                    && v.get("kind").getAsString().equals(kind) && v.get("used").getAsInt() == 0
                    && num(v, "minAmount") <= amount) {
                return v;
            }
        }
        return null;
    }

    /** What the user bought this month (Beijing time). */
    private static double monthInvested(Store s, User u) {
        String month = LocalDateTime.now(ZoneId.of("Asia/Shanghai")).format(DATE).substring(0, 7);
        double sum = 0;
        for (JsonObject buy : s.buys) {
            if (buy.get("userId").getAsString().equals(u.id) && buy.get("time").getAsString().startsWith(month)) {
                sum += num(buy, "amount");
            }
        }
        return sum;
    }

    static JsonObject bid(Store s, String id) {
        for (JsonObject bid : s.bids) {
            if (bid.get("id").getAsString().equals(id)) {
                return bid;
            }
        }
        return null;
    }

    static List<JsonObject> invests(Store s, String bidId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject buy : s.buys) {
            if (buy.get("bidId").getAsString().equals(bidId)) {
                list.add(buy);
            }
        }
        return list;
    }

    private static boolean isOpen(JsonObject bid) {
        return num(bid, "invest_amount") > 0;
    }

    /** Page page (from 1) of size rows, each as the app reads it (Store.out). */
    private static JsonArray list(List<JsonObject> rows, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = Math.max((page - 1) * size, 0); i < rows.size() && i < page * size; i++) {
            list.add(Store.out(rows.get(i)));
        }
        return list;
    }

    /** A date text ("yyyy-MM-dd HH:mm:ss", Beijing time) as the app's TimeInfo object. */
    static JsonElement time(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("time", text);
        return Store.out(o).get("time");
    }

    static double num(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() || v.getAsString().isEmpty() ? 0 : v.getAsDouble();
    }

    private static double money(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String masked(String mobile) {
        return mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
