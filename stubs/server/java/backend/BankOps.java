// Stand-in for the app's backend: the operations of the bank custody account, recharge, withdraw and bank cards.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's custody card is the one in the user's fields (bankCode, bankCardNo, ...); the banks
 * it may be of, with their limits, are the rows of banks. The custody bank's own pages can't be
 * had: an operation that answers "html" gives a plain page of the stand-in whose form posts back
 * to /bank/&lt;ticket&gt;; that post completes the step on the store (with the bank's own check,
 * e.g. the custody password) and sends the WebView on to /bank/return/&lt;retUrl&gt;, the address
 * the app's WebViewClient watches. Custody passwords in the data file: the demo user 123456;
 * the other users: 13300133001 not opened, 13300133002 (PSBC card, agreements unsigned) 654321,
 * 13300133003 none set yet; 13300133004 opened, no card.
 */
class BankOps {
    /** Fee of one withdrawal, in yuan. */
    static final double FEE = 2;
    /** From this amount on a withdrawal is a large one (大额提现, with the branch's union code). */
    static final double LARGE = 50000;

    /** The stand-in's address of the bank pages, e.g. http://127.0.0.1:8080/bank/. */
    private static String base = "";

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("98", BankOps::userBanks);
        ops.put("100", BankOps::alterBranch);
        ops.put("144", BankOps::withdraw);
        ops.put("153", BankOps::realName);
        ops.put("154", BankOps::cardCode);
        ops.put("158", BankOps::quickCode);
        ops.put("159", BankOps::quickRecharge);
        ops.put("160", BankOps::cardBin);
        ops.put("161", BankOps::sendCode);
        ops.put("184", BankOps::counterFee);
        ops.put("186", BankOps::deleteCard);
        ops.put("195", BankOps::supportBanks);
        ops.put("196", BankOps::payOrder);
        ops.put("198", BankOps::addCard);
        ops.put("197", BankOps::cards);
        ops.put("400", BankOps::rechargeInfo);
        ops.put("401", BankOps::bankCode);
        ops.put("403", BankOps::withdrawInfo);
        ops.put("404", BankOps::withdrawPage);
        ops.put("405", BankOps::branches);
        ops.put("406", BankOps::fee);
        ops.put("460", BankOps::signPage);
        ops.put("1002", BankOps::state);
        ops.put("1003", BankOps::state);
        ops.put("2000", BankOps::bindWithCode);
        ops.put("2011", BankOps::openPage);
        ops.put("2012", BankOps::bindPage);
        ops.put("2312", BankOps::rechargePage);
        // app/jump posts: no OPT, the page named by type
        ops.put("passwordSet", BankOps::passwordPage);
        ops.put("autoBidAuth", BankOps::authPage);
        ops.put("autoCreditInvestAuth", BankOps::authPage);
        ops.put("unbindCardPage", BankOps::unbindPage);
    }

    /** Serves the bank pages' posts and return addresses on the running server. */
    static void serve(HttpServer server) {
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/bank/";
        server.createContext("/bank/", BankOps::page);
    }

    /** OPT 98 (older screens): the user's cards (userBanks) and the banks (supportbank). */
    static JsonObject userBanks(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonArray cards = new JsonArray();
        if (u.isBindCard == 1) {
            cards.add(card(u, s));
        }
        JsonArray banks = new JsonArray();
        s.banks.forEach(banks::add);
        JsonObject reply = Form.ok("");
        reply.add("userBanks", cards);
        reply.add("supportbank", banks.deepCopy());
        return reply;
    }

    /**
     * OPT 158 (older quick recharge): an SMS code to the bank phone for recharging amount from the
     * card accountId. Reply: token and externalRefNumber, the order OPT 159 completes.
     */
    static JsonObject quickCode(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        double amount = amount(f.get("amount"));
        JsonObject refused = refuseRecharge(f, s, u, amount);
        if (refused != null) {
            return refused;
        }
        s.issueCode(u.bankCardMobile);
        JsonObject order = step(u, "recharge", "");
        order.addProperty("amount", amount);
        String token = Store.token();
        s.bankSteps.put(token, order);
        JsonObject reply = Form.ok("验证码已发送");
        reply.addProperty("token", token);
        reply.addProperty("externalRefNumber", "R" + token.substring(0, 12));
        return reply;
    }

    /** The refusal of a recharge of amount from the card accountId (older screens), or null. */
    private static JsonObject refuseRecharge(Form f, Store s, User u, double amount) {
        if (u.isBindCard == 0 || !f.get("accountId").equals(u.id)) {
            return Form.fail("-2", "请选择银行卡");
        }
        if (!bank(s, u.bankCode).get("recharge").getAsBoolean()) {
            return Form.fail("-2", u.bankName + "暂不支持充值");
        }
        if (amount <= 0) {
            return Form.fail("-2", "请输入充值金额");
        }
        return null;
    }

    /**
     * OPT 196 (older recharge): the payment order of amount from the card accountId, which the app
     * hands to the payment SDK: externalRefNumber, the merchant's OID_PARTNER, MD5_KEY and
     * NOTIFY_URL, risk_item (JSON text naming the user) and now.time. No SDK pays here, so the
     * order stays unpaid and the balance as it was.
     */
    static JsonObject payOrder(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        double amount = amount(f.get("amount"));
        JsonObject refused = refuseRecharge(f, s, u, amount);
        if (refused != null) {
            return refused;
        }
        JsonObject order = step(u, "recharge", "");
        order.addProperty("amount", amount);
        String ref = "R" + Store.token().substring(0, 12);
        s.bankSteps.put(ref, order);
        JsonObject risk = new JsonObject();
        risk.addProperty("user_info_mercht_userno", u.id);
        JsonObject now = new JsonObject();
        now.addProperty("time", LocalDateTime.now(ZoneId.of("Asia/Shanghai")).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        JsonObject reply = Form.ok("");
        reply.addProperty("externalRefNumber", ref);
        reply.addProperty("OID_PARTNER", "201000000001");
        reply.addProperty("MD5_KEY", "standin0md5key");
        reply.addProperty("NOTIFY_URL", base + "return/payNotify");
        reply.addProperty("risk_item", risk.toString());
        reply.add("now", now);
        return reply;
    }

    /** OPT 159: completes the quick recharge of token with the SMS code (validCode). */
    static JsonObject quickRecharge(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject order = s.bankSteps.get(f.get("token"));
        if (order == null || !order.get("userId").getAsString().equals(u.id)
                || order.get("amount").getAsDouble() != amount(f.get("amount"))) {
            return Form.fail("-2", "订单已失效，请重新获取验证码");
        }
        if (!s.takeCode(u.bankCardMobile, f.get("validCode"))) {
            return Form.fail("-2", "验证码错误");
        }
        s.bankSteps.remove(f.get("token"));
        complete(s, order, Map.of("password", u.payPassword));
        return Form.ok("充值成功");
    }

    /**
     * OPT 2000 (older binding): binds cardNo, of the bank its first digits name, to the account of
     * name and idNo, with the SMS code (randomCode) that OPT 401 sent to mobile.
     */
    static JsonObject bindWithCode(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        String cardNo = f.get("cardNo");
        JsonObject bank = binBank(s, cardNo);
        if (bank == null) {
            return Form.fail("-2", "暂不支持该银行卡");
        }
        if (!s.takeCode(f.get("mobile"), f.get("randomCode"))) {
            return Form.fail("-2", "短信验证码错误");
        }
        if (u.isOpenAccount == 0) {
            open(u, f.get("name"), f.get("idNo"), f.get("mobile"));
        }
        bind(u, bank, cardNo);
        return Form.ok("绑定成功");
    }

    /** OPT 100 (older screens): the branch (bank, 开户行) of the user's card account. */
    static JsonObject alterBranch(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (u.isBindCard == 0 || !u.bankCardNo.equals(f.get("account"))) {
            return Form.fail("-2", "银行卡不存在");
        }
        if (f.get("bank").isEmpty()) {
            return Form.fail("-2", "请输入开户行");
        }
        u.bankBranch = f.get("bank");
        return Form.ok("修改成功");
    }

    /** OPT 153 (older screens): the real name (realName) and ID number (idNumber) of the user. */
    static JsonObject realName(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (f.get("realName").isEmpty() || !f.get("idNumber").matches("\\d{17}[\\dXx]")) {
            return Form.fail("-2", "请输入正确的姓名和身份证号码");
        }
        u.realName = f.get("realName");
        u.idNo = f.get("idNumber");
        return Form.ok("实名认证成功");
    }

    /** OPT 154 (older screens): an SMS code to the card's phone (phoneNO) for the card pan; token names it for OPT 198. */
    static JsonObject cardCode(Form f, Store s) {
        if (binBank(s, f.get("pan")) == null) {
            return Form.fail("-2", "暂不支持此银行卡");
        }
        if (!f.get("phoneNO").matches("1\\d{10}")) {
            return Form.fail("-2", "请输入正确的手机号码");
        }
        s.issueCode(f.get("phoneNO"));
        String token = Store.token();
        JsonObject step = new JsonObject();
        step.addProperty("mobile", f.get("phoneNO"));
        s.bankSteps.put(token, step);
        JsonObject reply = Form.ok("验证码已发送");
        reply.addProperty("token", token);
        reply.addProperty("externalRefNumber", "B" + Store.token().substring(0, 12));
        return reply;
    }

    /**
     * OPT 160 (older screens): the bank of a card number by its first digits. Reply: ret_code (0
     * known), card_type (2 debit: the stand-in's banks issue debit cards), bank_code, bank_name.
     */
    static JsonObject cardBin(Form f, Store s) {
        JsonObject b = binBank(s, f.get("cardNo"));
        JsonObject reply = Form.ok("");
        reply.addProperty("ret_code", b == null ? 1 : 0);
        if (b != null) {
            reply.addProperty("card_type", 2);
            reply.addProperty("bank_code", b.get("bank_Id").getAsString());
            reply.addProperty("bank_name", b.get("bank_name").getAsString());
        }
        return reply;
    }

    /** OPT 184 (older screens): the fee (counter_fee) of withdrawing amount. */
    static JsonObject counterFee(Form f, Store s) {
        JsonObject reply = amount(f.get("amount")) > FEE ? Form.ok("") : Form.fail("-7", "到账金额为0");
        reply.addProperty("counter_fee", FEE);
        return reply;
    }

    /**
     * OPT 144 (older withdraw): withdraws amount to the card bankId, with the pay password and the
     * SMS code of OPT 161 (phoneCode); a wrong password leaves the code for another try.
     */
    static JsonObject withdraw(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        double amount = amount(f.get("amount"));
        if (u.isBindCard == 0 || !f.get("bankId").equals(u.id)) {
            return Form.fail("-2", "请选择银行卡");
        }
        if (amount <= FEE || amount > u.balance) {
            return Form.fail("-2", "提现金额有误");
        }
        if (!f.get("payPassword").equals(u.payPassword)) {
            return Form.fail("-2", "交易密码错误");
        }
        if (!s.takeCode(u.mobile, f.get("phoneCode"))) {
            return Form.fail("-2", "验证码错误");
        }
        JsonObject order = step(u, "withdraw", "");
        order.addProperty("amount", amount);
        complete(s, order, Map.of("password", u.payPassword));
        return Form.ok("提现申请已提交");
    }

    /** OPT 186 (older screens): deletes the card bankId; as on the bank's unbind page, the account must be empty. */
    static JsonObject deleteCard(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (u.isBindCard == 0 || !f.get("bankId").equals(u.id)) {
            return Form.fail("-2", "银行卡不存在");
        }
        if (u.bankBalance != 0) {
            return Form.fail("-2", "电子账户余额为0才可解绑");
        }
        complete(s, step(u, "unbind", ""), Map.of("password", u.payPassword));
        return Form.ok("删除成功");
    }

    /** OPT 198 (older screens): binds cardNo of bankCode (its branch in bank, city) to the user, with the SMS code (validCode) of OPT 154's token. */
    static JsonObject addCard(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject b = binBank(s, f.get("cardNo"));
        if (b == null || !b.get("bank_Id").getAsString().equals(f.get("bankCode"))) {
            return Form.fail("-2", "暂不支持此银行卡");
        }
        if (u.isBindCard == 1) {
            return Form.fail("-2", "您已绑定银行卡");
        }
        JsonObject step = s.bankSteps.get(f.get("token"));
        if (step == null || !s.takeCode(step.get("mobile").getAsString(), f.get("validCode"))) {
            return Form.fail("-2", "验证码错误");
        }
        s.bankSteps.remove(f.get("token"));
        bind(u, b, f.get("cardNo"));
        return Form.ok("添加银行卡成功");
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
     * OPT 195: the banks and their limits: supportbank all of them, explain naming those without
     * recharge; with classify, classified with supportAll (bind, recharge and withdraw) and
     * supportBindAndWithdraw (no recharge).
     */
    static JsonObject supportBanks(Form f, Store s) {
        JsonArray all = new JsonArray();
        JsonArray bindOnly = new JsonArray();
        for (JsonObject b : s.banks) {
            (b.get("recharge").getAsBoolean() ? all : bindOnly).add(b.deepCopy());
        }
        JsonObject reply = Form.ok("");
        if (f.get("classify").isEmpty()) {
            StringBuilder explain = new StringBuilder();
            for (int i = 0; i < bindOnly.size(); i++) {
                explain.append(i == 0 ? "" : "、").append(bindOnly.get(i).getAsJsonObject().get("bank_name").getAsString());
            }
            reply.addProperty("explain", explain.length() == 0 ? "" : explain + "暂不支持充值");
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

    /**
     * OPT 400: the recharge screen's data: balance, the card (bank_name, bank_card_no,
     * bank_card_mobile), its bank's limits (texts and numbers) and what was recharged today.
     */
    static JsonObject rechargeInfo(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (u.isBindCard == 0) {
            return Form.fail("-2", "请先绑定银行卡");
        }
        JsonObject b = bank(s, u.bankCode);
        JsonObject reply = Form.ok("");
        reply.addProperty("balance", u.balance);
        reply.addProperty("bank_name", u.bankName);
        reply.addProperty("bank_card_no", u.bankCardNo);
        reply.addProperty("bank_card_mobile", u.bankCardMobile);
        reply.addProperty("single_line", b.get("single_line").getAsString());
        reply.addProperty("daily_limit", b.get("daily_limit").getAsString());
        reply.addProperty("single_line2", b.get("single_line2").getAsDouble());
        reply.addProperty("daily_limit2", b.get("daily_limit2").getAsDouble());
        reply.addProperty("rechargeSameDay", rechargedToday(s, u));
        return reply;
    }

    /**
     * OPT 401: the bank's SMS code to a phone (mobile; srvTxCode names the step), or to the bank
     * phone of the session's user as the app shows it (masked).
     */
    static JsonObject bankCode(Form f, Store s) {
        User u = f.user();
        boolean onFile = u != null && !u.bankCardMobile.isEmpty() && u.bankCardMobile.equals(f.get("mobile"));
        if (!onFile && !f.get("mobile").matches("1\\d{10}")) {
            return Form.fail("-2", "请输入正确的手机号码");
        }
        s.issueCode(f.get("mobile"));
        JsonObject reply = Form.ok("验证码已发送");
        reply.addProperty("smsSeq", Store.token());
        reply.addProperty("second", 60);
        return reply;
    }

    /**
     * OPT 403: the withdraw screen's data: balance, the card, the large-withdrawal threshold
     * (withdrawals_limit), the notes of both modes (activityCommonConfig excol3 / excol4) and
     * whether the withdraw agreement is signed (isWarranty).
     */
    static JsonObject withdrawInfo(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (u.isBindCard == 0) {
            return Form.fail("-2", "请先绑定银行卡");
        }
        JsonObject config = new JsonObject();
        config.addProperty("description", "提现说明");
        config.addProperty("excol3", "1.普通提现每笔手续费" + FEE + "元 2.单笔不超过" + LARGE + "元");
        config.addProperty("excol4", "1.大额提现每笔手续费" + FEE + "元 2.需选择开户行 3.工作日到账");
        JsonObject reply = Form.ok("");
        reply.addProperty("balance", u.balance);
        reply.addProperty("bank_name", u.bankName);
        reply.addProperty("bank_card_no", u.bankCardNo);
        reply.addProperty("bank_card_mobile", u.bankCardMobile);
        reply.addProperty("withdrawals_limit", LARGE);
        reply.add("activityCommonConfig", config);
        reply.addProperty("isWarranty", u.withdrawSigned == 1);
        return reply;
    }

    /** OPT 406: the fee (txFee) of withdrawing txAmount. */
    static JsonObject fee(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        double amount = amount(f.get("txAmount"));
        if (amount <= 0 || amount > u.balance) {
            return Form.fail("-2", "提现金额有误");
        }
        JsonObject reply = Form.ok("");
        reply.addProperty("txFee", String.format("%.2f", FEE));
        return reply;
    }

    /**
     * OPT 404: the bank's withdraw page for txAmount (a large one, routeCode 2, to the branch of
     * bank_union_code); the page takes the custody password, then books the withdrawal.
     */
    static JsonObject withdrawPage(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        double amount = amount(f.get("txAmount"));
        if (u.isBindCard == 0 || u.isSetPassword == 0) {
            return Form.fail("-2", "请先完成银行存管开户");
        }
        if (amount <= FEE || amount > u.balance) {
            return Form.fail("-2", "提现金额有误");
        }
        if (f.get("routeCode").equals("2") && branch(s, f.get("bank_union_code")) == null) {
            return Form.fail("-2", "请选择开户行");
        }
        JsonObject step = step(u, "withdraw", f.get("retUrl"));
        step.addProperty("amount", amount);
        step.addProperty("forgot", f.get("forgotPwdUrl"));
        return html(s, step, "提现", "提现金额 " + money(amount) + " 元，手续费 " + money(FEE)
                + " 元，到账银行卡 " + u.bankName + " " + u.bankCardNo, password("password"));
    }

    /**
     * OPT 405: one page (10 rows) of the branches of bank whose name holds key. Reply: return.data,
     * the text of {"record": [...]}, or "{}" when nothing matches.
     */
    static JsonObject branches(Form f, Store s) {
        JsonArray rows = new JsonArray();
        for (JsonObject b : s.branches) {
            if (b.get("bank").getAsString().equals(f.get("bank"))
                    && b.get("lName").getAsString().contains(f.get("key"))) {
                rows.add(b);
            }
        }
        int from = (Math.max(f.num("page", 1), 1) - 1) * 10;
        JsonArray record = new JsonArray();
        for (int i = from; i < rows.size() && i < from + 10; i++) {
            JsonObject row = rows.get(i).getAsJsonObject().deepCopy();
            row.remove("bank");
            record.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("record", record);
        JsonObject ret = new JsonObject();
        ret.addProperty("data", rows.size() == 0 ? "{}" : data.toString());
        JsonObject reply = Form.ok("");
        reply.add("return", ret);
        return reply;
    }

    /** OPT 460: the bank's page to sign the withdraw agreement (缴费授权). */
    static JsonObject signPage(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        return html(s, step(u, "sign", f.get("retUrl")), "授权签约",
                "签订提现授权协议，请输入存管密码", password("password"));
    }

    /** OPT 1002 / 1003: the custody account's state flags of the session user. */
    static JsonObject state(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject reply = Form.ok("");
        reply.addProperty("isOpenAccount", u.isOpenAccount);
        reply.addProperty("isBindCard", u.isBindCard);
        reply.addProperty("isSetPassword", u.isSetPassword);
        reply.addProperty("isAutoInvest", u.isAutoInvest);
        reply.addProperty("isDebtAssignment", u.isDebtAssignment);
        return reply;
    }

    /**
     * OPT 2011: the bank's account-opening page for name, idNo and mobile; the page takes the
     * card (cardNo, bank) and the SMS code that OPT 401 sent to mobile.
     */
    static JsonObject openPage(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (u.isOpenAccount == 1) {
            return Form.fail("-2", "您已开通银行存管账户");
        }
        if (!f.get("idNo").matches("\\d{17}[\\dXx]")) {
            return Form.fail("-2", "请输入正确的身份证号码");
        }
        if (!f.get("mobile").matches("1\\d{10}")) {
            return Form.fail("-2", "请输入正确的手机号码");
        }
        JsonObject step = step(u, "open", f.get("retUrl"));
        step.addProperty("name", f.get("name"));
        step.addProperty("idNo", f.get("idNo"));
        step.addProperty("mobile", f.get("mobile"));
        return html(s, step, "银行存管开户", "开户人 " + f.get("name") + "，预留手机号 " + f.get("mobile"),
                cardFields(s) + "<p>短信验证码 <input name=\"smsCode\"/></p>");
    }

    /** OPT 2012: the bank's page to bind a card to the opened account. */
    static JsonObject bindPage(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (u.isOpenAccount == 0) {
            return Form.fail("-2", "请先开通银行存管账户");
        }
        return html(s, step(u, "bind", f.get("retUrl")), "银行存管绑卡", "存管账户 " + u.accountId,
                cardFields(s));
    }

    /**
     * OPT 2312: the bank's recharge page for txAmount, within the card bank's single and daily
     * limits; the page takes the custody password, then books the recharge.
     */
    static JsonObject rechargePage(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (u.isBindCard == 0) {
            return Form.fail("-2", "请先绑定银行卡");
        }
        double amount = amount(f.get("txAmount"));
        JsonObject b = bank(s, u.bankCode);
        if (amount <= 0) {
            return Form.fail("-2", "请输入充值金额");
        }
        if (!b.get("recharge").getAsBoolean()) {
            return Form.fail("-2", u.bankName + "暂不支持充值");
        }
        if (amount > b.get("single_line2").getAsDouble()
                || amount + rechargedToday(s, u) > b.get("daily_limit2").getAsDouble()) {
            return Form.fail("-2", "充值金额超出银行限额");
        }
        JsonObject step = step(u, "recharge", f.get("retUrl"));
        step.addProperty("amount", amount);
        return html(s, step, "充值", "充值金额 " + money(amount) + " 元，付款银行卡 " + u.bankName + " "
                + u.bankCardNo, password("password"));
    }

    /** app/jump passwordSet: the bank's page to set the custody (transaction) password. */
    static JsonObject passwordPage(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (u.isOpenAccount == 0) {
            return Form.fail("-2", "请先开通银行存管账户");
        }
        return html(s, step(u, "password", f.get("retUrl")), "设置交易密码", "请设置6位数字交易密码",
                password("password") + password("password2"));
    }

    /** app/jump autoBidAuth / autoCreditInvestAuth: the bank's page to sign that agreement. */
    static JsonObject authPage(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (u.isSetPassword == 0) {
            return Form.fail("-2", "请先设置交易密码");
        }
        String type = f.get("type");
        return html(s, step(u, type, f.get("retUrl")), "签订协议",
                type.equals("autoBidAuth") ? "自动投标授权协议" : "自动债转授权协议", password("password"));
    }

    /** app/jump unbindCardPage: the bank's page to unbind the card; the account must be empty. */
    static JsonObject unbindPage(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (u.isBindCard == 0) {
            return Form.fail("-2", "您尚未绑定银行卡");
        }
        if (u.bankBalance != 0) {
            return Form.fail("-2", "电子账户余额为0才可解绑");
        }
        return html(s, step(u, "unbind", f.get("retUrl")), "解绑银行卡",
                "解绑 " + u.bankName + " " + u.bankCardNo, password("password"));
    }

    /** A post to a bank page (completes its step) or a return address (a plain page). */
    private static void page(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/bank/".length());
        String text;
        int status = 200;
        synchronized (BackendServer.store()) {
            Store s = BackendServer.store();
            JsonObject step = s.bankSteps.get(name);
            if (name.startsWith("return/")) {
                text = "<html><body><p>已返回</p></body></html>";
            } else if (step == null) {
                status = 404;
                text = "<html><body><p>页面已失效</p></body></html>";
            } else {
                Map<String, String> fields = new HashMap<>();
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim());
                    }
                }
                String error = complete(s, step, fields);
                if (error == null) {
                    s.bankSteps.remove(name);
                    ex.getResponseHeaders().set("Location", base + "return/" + step.get("retUrl").getAsString());
                    status = 302;
                    text = "";
                } else {
                    text = "<html><body><p>" + error + "</p></body></html>";
                }
            }
        }
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Does the step of a bank page with the fields posted; null, or the bank's error message. */
    static String complete(Store s, JsonObject step, Map<String, String> in) {
        User u = null;
        for (User x : s.users) {
            if (x.id.equals(step.get("userId").getAsString())) {
                u = x;
            }
        }
        String kind = step.get("kind").getAsString();
        String password = in.getOrDefault("password", "");
        if (kind.equals("open") || kind.equals("bind")) {
            JsonObject b = bank(s, in.getOrDefault("bank", ""));
            String cardNo = in.getOrDefault("cardNo", "").replace(" ", "");
            if (b == null || !cardNo.matches("\\d{16,19}")) {
                return "请输入正确的银行卡号并选择银行";
            }
            if (kind.equals("open")) {
                if (!s.takeCode(step.get("mobile").getAsString(), in.getOrDefault("smsCode", ""))) {
                    return "短信验证码错误";
                }
                open(u, step.get("name").getAsString(), step.get("idNo").getAsString(), step.get("mobile").getAsString());
            }
            bind(u, b, cardNo);
            return null;
        }
        if (kind.equals("password")) {
            if (!password.matches("\\d{6}") || !password.equals(in.get("password2"))) {
                return "请输入两次相同的6位数字密码";
            }
            u.payPassword = password;
            u.isSetPassword = 1;
            return null;
        }
        if (!password.equals(u.payPassword)) {
            return "交易密码错误";
        }
        switch (kind) {
            case "recharge": {
                double amount = step.get("amount").getAsDouble();
                u.balance += amount;
                u.bankBalance += amount;
                s.recharged.merge(u.id + "@" + today(), amount, Double::sum);
                RecordOps.add(s, u, 1, "充值", amount);
                return null;
            }
            case "withdraw": {
                double amount = step.get("amount").getAsDouble();
                if (amount > u.balance) {
                    return "余额不足";
                }
                u.balance -= amount;
                u.bankBalance -= amount;
                RecordOps.add(s, u, 2, "提现", -amount);
                return null;
            }
            case "sign":
                u.withdrawSigned = 1;
                return null;
            case "autoBidAuth":
                u.isAutoInvest = 1;
                return null;
            case "autoCreditInvestAuth":
                u.isDebtAssignment = 1;
                return null;
            case "mobile": {
                String mobile = in.getOrDefault("mobile", "");
                if (!mobile.matches("1\\d{10}")) {
                    return "请输入正确的手机号码";
                }
                u.bankCardMobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
                return null;
            }
            default: // unbind
                u.isBindCard = 0;
                u.bankCode = "";
                u.bankName = "";
                u.bankImage = "";
                u.bankCardNo = "";
                return null;
        }
    }

    /** Opens the custody account of the user for name, idNo and the bank phone (kept masked). */
    private static void open(User u, String name, String idNo, String mobile) {
        u.realName = name;
        u.idNo = idNo;
        u.bankCardMobile = mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
        u.accountId = String.format("621246%010d", Long.parseLong(u.id));
        u.isOpenAccount = 1;
    }

    /** Binds the card (kept masked) of the bank row to the user's account. */
    private static void bind(User u, JsonObject b, String cardNo) {
        u.bankCode = b.get("bank_Id").getAsString();
        u.bankName = b.get("bank_name").getAsString();
        u.bankImage = b.get("bank_Image").getAsString();
        u.bankCardNo = cardNo.substring(0, 4) + "********" + cardNo.substring(cardNo.length() - 4);
        u.bankBranch = "";
        u.isBindCard = 1;
    }

    /** A new step of a bank page of the user, to return to retUrl when done. */
    static JsonObject step(User u, String kind, String retUrl) {
        JsonObject step = new JsonObject();
        step.addProperty("kind", kind);
        step.addProperty("userId", u.id);
        step.addProperty("retUrl", retUrl);
        return step;
    }

    /** Keeps the step under a new ticket; the reply's html is its page, posting to the ticket. */
    static JsonObject html(Store s, JsonObject step, String title, String text, String inputs) {
        String ticket = Store.token();
        s.bankSteps.put(ticket, step);
        String forgot = step.has("forgot") ? "<p><a href=\"" + base + "return/" + step.get("forgot").getAsString()
                + "\">忘记密码</a></p>" : "";
        JsonObject reply = Form.ok("");
        reply.addProperty("html", "<html><head><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p><form action=\"" + base + ticket + "\" method=\"post\">" + inputs
                + "<input type=\"submit\" value=\"确认\"/></form>" + forgot + "</body></html>");
        return reply;
    }

    static String password(String name) {
        return "<p>交易密码 <input type=\"password\" name=\"" + name + "\"/></p>";
    }

    /** The card number input and the bank choice of the open and bind pages. */
    private static String cardFields(Store s) {
        StringBuilder sb = new StringBuilder("<p>银行卡号 <input name=\"cardNo\"/></p><p>银行 <select name=\"bank\">");
        for (JsonObject b : s.banks) {
            sb.append("<option value=\"").append(b.get("bank_Id").getAsString()).append("\">")
                    .append(b.get("bank_name").getAsString()).append("</option>");
        }
        return sb.append("</select></p>").toString();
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

    /** The bank row of a card number (16 to 19 digits) by its first digits (bin), or null. */
    static JsonObject binBank(Store s, String cardNo) {
        for (JsonObject b : s.banks) {
            if (cardNo.matches("\\d{16,19}") && cardNo.startsWith(b.get("bin").getAsString())) {
                return b;
            }
        }
        return null;
    }

        /** The branch row of a union code, or null. */
    static JsonObject branch(Store s, String code) {
        for (JsonObject b : s.branches) {
            if (b.get("bankCode").getAsString().equals(code)) {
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
        c.addProperty("bank", u.bankBranch);
        c.addProperty("withdrawLimit", String.valueOf(u.balance));
        c.addProperty("single_line", b == null ? "" : b.get("single_line").getAsString());
        c.addProperty("daily_limit", b == null ? "" : b.get("daily_limit").getAsString());
        c.addProperty("bank_Image", b == null ? "" : b.get("bank_Image").getAsString());
        return c;
    }

    private static double rechargedToday(Store s, User u) {
        return s.recharged.getOrDefault(u.id + "@" + today(), 0.0);
    }

    private static String today() {
        return LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();
    }

    /** An amount field in yuan, or 0 when it is not a number. */
    private static double amount(String text) {
        try {
            return Math.round(Double.parseDouble(text) * 100) / 100.0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }
}
