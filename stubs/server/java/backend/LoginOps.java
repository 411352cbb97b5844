// Stand-in for the app's backend: the operations of login, registration and password reset.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Passwords arrive RSA-encrypted with the key in the app's code, which is not a valid key, so the
 * stand-in cannot read them and does not pretend to: it keeps them as sent and never compares
 * them. What it does check is what it issued itself: SMS codes, the registration ticket and the
 * session token.
 */
class LoginOps {

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("4", LoginOps::sendCode);
        ops.put("5", LoginOps::verifyCode);
        ops.put("6", LoginOps::resetPassword);
        ops.put("155", LoginOps::captcha);
        ops.put("181", LoginOps::registerCode);
        ops.put("182", LoginOps::registerCheck);
        ops.put("191", LoginOps::registerUser);
        ops.put("194", LoginOps::login);
        ops.put("207", LoginOps::userInfo);
        ops.put("2", LoginOps::registerDirect);
        ops.put("156", LoginOps::registerCodeByCaptcha);
        ops.put("211", LoginOps::scratchCard);
    }

    /** The prize of the scratch card after registration (OPT 211): a coupon template as PointsOps.addCoupon takes it. */
    private static final JsonObject PRIZE = JsonParser.parseString("{\"type_id\": 2, \"typename\": \"返现券\","
            + " \"useTypeStr\": \"注册刮奖\", \"limitTip\": \"出借满1000元可用\", \"value\": 10.0, \"use_type\": 1,"
            + " \"min_num\": 1000, \"least_period\": 30, \"maximum_period\": 0, \"incrInterestDays\": 0, \"days\": 30}").getAsJsonObject();

    /** OPT 4: an SMS code for a registered phone (cellPhone), for login or password reset. */
    static JsonObject sendCode(Form f, Store s) {
        if (s.byMobile(f.get("cellPhone")) == null) {
            return Form.fail("-2", "该手机号未注册");
        }
        s.issueCode(f.get("cellPhone"));
        return Form.ok("验证码已发送");
    }

    /** OPT 5: checks the code (randomCode) of cellPhone; the phone may then set a new password. */
    static JsonObject verifyCode(Form f, Store s) {
        if (!s.takeCode(f.get("cellPhone"), f.get("randomCode"))) {
            return Form.fail("-2", "验证码错误");
        }
        s.verified.add(f.get("cellPhone"));
        return Form.ok("验证成功");
    }

    /** OPT 6: the new password (newpwd) of a phone verified by OPT 5; its session ends. */
    static JsonObject resetPassword(Form f, Store s) {
        User user = s.byMobile(f.get("cellPhone"));
        if (user == null || !s.verified.remove(f.get("cellPhone"))) {
            return Form.fail("-2", "请先验证手机号");
        }
        user.password = f.get("newpwd");
        s.logout(user);
        return Form.ok("密码修改成功，请重新登录");
    }

    /**
     * OPT 155: the id of an image captcha (img). The stand-in draws no image: it keeps the
     * captcha's text and prints it, as it does SMS codes.
     */
    static JsonObject captcha(Form f, Store s) {
        String id = Store.token();
        s.lastCaptcha = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
        s.captchas.put(id, s.lastCaptcha);
        System.out.println("[backend] captcha " + id + ": " + s.lastCaptcha);
        JsonObject reply = Form.ok("");
        reply.addProperty("img", id);
        return reply;
    }

    /**
     * OPT 181: an SMS code for registering a new phone (mobile). Reply: state, 1 when the phone
     * asks again before using its code: OPT 182 then wants the image code as well.
     */
    static JsonObject registerCode(Form f, Store s) {
        JsonObject reply;
        if (s.byMobile(f.get("mobile")) != null) {
            reply = Form.fail("-2", "该手机号已注册");
        } else {
            if (s.smsCode(f.get("mobile")) != null) {
                s.captchaPhones.add(f.get("mobile"));
            }
            s.issueCode(f.get("mobile"));
            reply = Form.ok("短信验证码已发送");
        }
        reply.addProperty("state", s.captchaPhones.contains(f.get("mobile")) ? 1 : 0);
        return reply;
    }

    /**
     * OPT 182: checks the SMS code (randomCode) of mobile and, when OPT 181 asked for one, the
     * image code (captcha) of the captcha randomID (error -3). Reply: mas, the ticket for OPT 191.
     */
    static JsonObject registerCheck(Form f, Store s) {
        String mobile = f.get("mobile");
        if (s.byMobile(mobile) != null) {
            return Form.fail("-2", "该手机号已注册");
        }
        if (s.captchaPhones.contains(mobile) && !f.get("captcha").equals(s.captchas.remove(f.get("randomID")))) {
            return Form.fail("-3", "图形验证码错误");
        }
        if (!s.takeCode(mobile, f.get("randomCode"))) {
            return Form.fail("-2", "短信验证码错误");
        }
        s.captchaPhones.remove(mobile);
        String mas = Store.token();
        s.tickets.put(mobile, mas);
        JsonObject reply = Form.ok("验证成功");
        reply.addProperty("mas", mas);
        return reply;
    }

    /** OPT 191: creates the user of mobile with the ticket (mas) of OPT 182 and the password. */
    static JsonObject registerUser(Form f, Store s) {
        String mobile = f.get("mobile");
        String mas = s.tickets.get(mobile);
        if (mas == null || !mas.equals(f.get("mas")) || s.byMobile(mobile) != null) {
            return Form.fail("-2", "注册信息已失效，请重新获取验证码");
        }
        s.tickets.remove(mobile);
        s.register(mobile, f.get("pwd"));
        return Form.ok("注册成功");
    }

    /**
     * OPT 156 (older registration): an SMS code for the new phone (mobile) once the image code
     * (captcha) of the captcha randomID (OPT 155) matches.
     */
    static JsonObject registerCodeByCaptcha(Form f, Store s) {
        if (!f.get("captcha").equals(s.captchas.remove(f.get("randomID")))) {
            return Form.fail("-2", "图形验证码错误");
        }
        if (s.byMobile(f.get("mobile")) != null) {
            return Form.fail("-2", "该手机号已注册");
        }
        s.issueCode(f.get("mobile"));
        return Form.ok("短信验证码已发送");
    }

    /**
     * OPT 2 (older registration): creates the user of the new phone (name) with the password
     * (pwd); when the form sends an SMS code (randomCode) that code must match.
     */
    static JsonObject registerDirect(Form f, Store s) {
        String mobile = f.get("name");
        if (!mobile.matches("1\\d{10}")) {
            return Form.fail("-2", "请输入正确手机号码");
        }
        if (s.byMobile(mobile) != null) {
            return Form.fail("-2", "该手机号已注册");
        }
        if (!f.get("randomCode").isEmpty() && !s.takeCode(mobile, f.get("randomCode"))) {
            return Form.fail("-2", "短信验证码错误");
        }
        s.register(mobile, f.get("pwd"));
        return Form.ok("注册成功");
    }

    /**
     * OPT 194: login of a registered phone (name). The password (pwd) cannot be read, so any
     * password logs in a registered phone; when the login form sends an SMS code (randomCode,
     * from OPT 4) that code must match. Reply: id, SLI: the new session token, or the user's live
     * one when a device that is still logged in (IsNotLogin 1) logs in again quietly.
     */
    static JsonObject login(Form f, Store s) {
        User user = s.byMobile(f.get("name"));
        if (user == null) {
            return Form.fail("-2", "该手机号未注册");
        }
        if (!f.get("randomCode").isEmpty() && !s.takeCode(user.mobile, f.get("randomCode"))) {
            return Form.fail("-2", "验证码错误");
        }
        JsonObject reply = Form.ok("登录成功");
        reply.addProperty("id", user.id);
        String live = "1".equals(f.get("IsNotLogin")) ? s.liveToken(user) : null;
        reply.addProperty("SLI", live != null ? live : s.login(user));
        return reply;
    }

    /**
     * OPT 207: the account of the session's user (its fields but id and password); without a
     * valid session, Form.noSession.
     */
    static JsonObject userInfo(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        JsonObject r = Form.ok(new Gson().toJsonTree(u).getAsJsonObject());
        r.remove("id");
        r.remove("password");
        return r;
    }

    /**
     * OPT 211: the scratch card of the user of id after registration (the older login keeps no
     * session token, so the user is named by id, as in OPT 199): once per user, the coupon PRIZE.
     * Reply: remark, the prize as the card shows it.
     */
    static JsonObject scratchCard(Form f, Store s) {
        User u = s.users.stream().filter(x -> x.id.equals(f.get("id"))).findFirst().orElse(null);
        if (u == null) {
            return Form.fail("-2", "用户不存在");
        }
        for (JsonObject c : s.coupons) {
            if (c.get("userId").getAsString().equals(u.id) && c.get("useTypeStr").getAsString().equals("注册刮奖")) {
                return Form.fail("-2", "您已刮过奖了");
            }
        }
        PointsOps.addCoupon(s, u, PRIZE);
        JsonObject reply = Form.ok("刮奖成功");
        reply.addProperty("remark", "恭喜您获得" + PRIZE.get("value").getAsInt() + "元" + PRIZE.get("typename").getAsString());
        return reply;
    }
}
