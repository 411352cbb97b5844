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
        ops.put("162", PersonalOps::setPassword);
        ops.put("174", PersonalOps::feedback);
        ops.put("216", PersonalOps::addAddress);
        ops.put("217", PersonalOps::address);
        ops.put("218", PersonalOps::updateAddress);
        ops.put("273", PersonalOps::questions);
        ops.put("2009", PersonalOps::changeBankMobile);
        ops.put("2016", PersonalOps::bankMobilePage);
        ops.put("10035", PersonalOps::risk);
        ops.put("uploadUserPhoto", PersonalOps::uploadPhoto);
        ops.put("passwordReset", BankOps::passwordPage);
    }

    /** OPT 202: the customer-service numbers (data file: hotlines). Reply: phoneList. */
    static JsonObject hotline(Form f, Store s) {
        JsonObject reply = Form.ok("");
        reply.add("phoneList", s.hotlines.deepCopy());
        return reply;
    }

    /**
     * OPT 199: the user of id as the older screens read it: the user's fields, unreadNews,
     * newsMaxId and payisno under their older names, userBanksId "1" once a card is bound (as the
     * older 我 tab reads it), the sums of the user's account figures
     * (coupon, subsidies, ...; 0 where none is kept) at the top level. The older login keeps no
     * session token, so the user is named by id.
     */
    static JsonObject account(Form f, Store s) {
        User u = byId(s, f.get("id"));
        if (u == null) {
            return Form.fail("-2", "用户不存在");
        }
        JsonObject r = Form.ok(new Gson().toJsonTree(u).getAsJsonObject());
        r.remove("password");
        r.remove("payPassword");
        r.remove("account");
        r.addProperty("coupon", u.coupons);
        r.addProperty("unreadNews", u.unreadLetters);
        r.addProperty("newsMaxId", u.letterMaxId);
        r.addProperty("payisno", u.isSetPassword);
        r.addProperty("userBanksId", String.valueOf(u.isBindCard));
        for (String key : new String[]{"coupon", "freeze", "taBill", "waitForProfit", "profit", "withdrawals",
                "sumSubsidy", "isWhether", "sumGotSubsidy", "returnVolume", "experienceGoldBy", "recruitment"}) {
            if (u.account.has(key)) {
                r.add(key, u.account.get(key).deepCopy());
            } else if (!r.has(key)) {
                r.addProperty(key, 0);
            }
        }
        r.addProperty("totalAssets", u.balance + r.get("freeze").getAsDouble());
        return r;
    }

    /**
     * OPT 162: a new password (password, RSA-encrypted as sent) of the session's user, with the
     * SMS code (code) of OPT 4 sent to the user's phone. pwdType 0 is the login password (the
     * session ends), 1 the trade password.
     */
    static JsonObject setPassword(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (!s.takeCode(u.mobile, f.get("code"))) {
            return Form.fail("-2", "验证码错误");
        }
        if (f.get("pwdType").equals("0")) {
            u.password = f.get("password");
            s.logout(u);
            return Form.ok("密码修改成功，请重新登录");
        }
        u.payPassword = f.get("password");
        u.isSetPassword = 1;
        return Form.ok("交易密码设置成功");
    }

    /** OPT 174: the session's user's feedback (type: the chosen kinds, content: the text). */
    static JsonObject feedback(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (f.get("type").isEmpty()) {
            return Form.fail("-2", "请选择反馈类型");
        }
        JsonObject item = new JsonObject();
        item.addProperty("userId", u.id);
        item.addProperty("type", f.get("type"));
        item.addProperty("content", f.get("content"));
        s.feedback.add(item);
        return Form.ok("感谢您的反馈");
    }

    /** The receipt address of a user, or null. */
    private static JsonObject addressOf(Store s, User u) {
        for (JsonObject a : s.addresses) {
            if (a.get("userId").getAsString().equals(u.id)) {
                return a;
            }
        }
        return null;
    }

    /** Copies the posted address fields into the address row; false when one is empty. */
    private static boolean fill(Form f, JsonObject a) {
        for (String key : new String[]{"consignee", "cell_phone_number", "province", "city", "area", "address_detail"}) {
            if (f.get(key).isEmpty()) {
                return false;
            }
            a.addProperty(key, f.get(key));
        }
        return true;
    }

    /** OPT 216: the session's user's first receipt address (consignee, cell_phone_number, ...). */
    static JsonObject addAddress(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (addressOf(s, u) != null) {
            return Form.fail("-2", "收货地址已存在");
        }
        JsonObject a = new JsonObject();
        if (!fill(f, a)) {
            return Form.fail("-2", "请填写完整的收货地址");
        }
        int max = 0;
        for (JsonObject other : s.addresses) {
            max = Math.max(max, other.get("id").getAsInt());
        }
        a.addProperty("id", max + 1);
        a.addProperty("userId", u.id);
        s.addresses.add(a);
        return Form.ok("收货地址保存成功");
    }

    /** OPT 217: the session's user's receipt address. Reply: t_receipt_address (absent if none). */
    static JsonObject address(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject reply = Form.ok("");
        JsonObject a = addressOf(s, u);
        if (a != null) {
            reply.add("t_receipt_address", a.deepCopy());
        }
        return reply;
    }

    /** OPT 218: changes the session's user's receipt address (receiptAddressId). */
    static JsonObject updateAddress(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject a = addressOf(s, u);
        if (a == null || !a.get("id").getAsString().equals(f.get("receiptAddressId"))) {
            return Form.fail("-2", "收货地址不存在");
        }
        JsonObject changed = a.deepCopy();
        if (!fill(f, changed)) {
            return Form.fail("-2", "请填写完整的收货地址");
        }
        s.addresses.set(s.addresses.indexOf(a), changed);
        return Form.ok("收货地址修改成功");
    }

    /** OPT 273: the common questions (data file: questions). Reply: commonList (name, news_id). */
    static JsonObject questions(Form f, Store s) {
        JsonObject reply = Form.ok("");
        reply.add("commonList", s.questions.deepCopy());
        return reply;
    }

    /**
     * OPT 2016: the bank's page (see BankOps.html) to change the bank phone of the session's user:
     * the new phone and the trade password; done, it returns to retUrl.
     */
    static JsonObject bankMobilePage(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        if (u.isOpenAccount == 0) {
            return Form.fail("-2", "请先开通银行存管账户");
        }
        return BankOps.html(s, BankOps.step(u, "mobile", f.get("retUrl")), "修改存管手机号",
                "存管账户 " + u.accountId + "，预留手机号 " + u.bankCardMobile,
                "<p>新手机号 <input name=\"mobile\"/></p>" + BankOps.password("password"));
    }

    /**
     * OPT 2009: the new bank phone (mobile) of the session's user, with the SMS code (randomCode)
     * issued to that phone. It is kept masked, as the data file keeps it.
     */
    static JsonObject changeBankMobile(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        String mobile = f.get("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return Form.fail("-2", "请输入正确的手机号");
        }
        if (!s.takeCode(mobile, f.get("randomCode"))) {
            return Form.fail("-2", "验证码错误");
        }
        u.bankCardMobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        return Form.ok("存管手机号修改成功");
    }

    /**
     * OPT 10035: the risk assessment of the session's user (riskType). Reply: data with resultStr
     * and status (true when assessed).
     */
    static JsonObject risk(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject data = new JsonObject();
        data.addProperty("resultStr", u.riskType.isEmpty() ? "未评测" : u.riskType);
        data.addProperty("status", !u.riskType.isEmpty());
        JsonObject reply = Form.ok("");
        reply.add("data", data);
        return reply;
    }

    /**
     * The avatar upload (app/uploadUserPhoto, no OPT: type 1, userId, the picture's size in bytes):
     * the user's photo becomes a new path. The stand-in keeps no picture, so nothing is served there.
     */
    static JsonObject uploadPhoto(Form f, Store s) {
        User u = byId(s, f.get("userId"));
        if (u == null || f.num("size", 0) == 0) {
            return Form.fail("-2", "头像上传失败");
        }
        u.photo = "/upload/photo/" + u.id + "_" + Store.token() + ".png";
        return Form.ok("头像上传成功");
    }

    /** The user of this id, or null. */
    private static User byId(Store s, String id) {
        for (User u : s.users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }
}
