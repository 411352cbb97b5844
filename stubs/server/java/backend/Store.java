// Stand-in for the app's backend: its state, loaded from backend/data.json and changed by requests.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The non-transient fields are the keys of the data file: users, articles (news, notices,
 * banners, the ad dialog, each with its typeId), bids, plans (Q-money), splash (splash ad),
 * update (newest app version), dock (home dock icon), banks and branches (bank custody).
 * update (newest app version), dock (home dock icon), hotlines, questions and addresses.
 */
public class Store {
    private static final ZoneId BEIJING = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    List<User> users = new ArrayList<>();
    List<JsonObject> articles = new ArrayList<>();
    List<JsonObject> bids = new ArrayList<>();
    List<JsonObject> plans = new ArrayList<>();
    JsonObject splash = new JsonObject();
    JsonObject update = new JsonObject();
    public JsonObject dock = new JsonObject();
    /** The share and text configurations by id (OPT 129): 337 the invite share (and OPT 28's image). */
    JsonObject configs = new JsonObject();
    /** Friends invited, each with its inviter's user id (OPT 29, 96, 157, 205). */
    List<JsonObject> invites = new ArrayList<>();
    /** Q-money plans by productType (OPT 490), coupons of the users (OPT 152, 16), buys of bids (OPT 16). */
    List<JsonObject> tools = new ArrayList<>();
    List<JsonObject> volumes = new ArrayList<>();
    List<JsonObject> buys = new ArrayList<>();
    /** 约标: rate bands (OPT 264) and the users' requests (OPT 266, 265); borrowers of bids and claims (OPT 415). */
    List<JsonObject> periodAprs = new ArrayList<>();
    List<JsonObject> bidAppointments = new ArrayList<>();
    List<JsonObject> borrows = new ArrayList<>();
    /** Q-money plans' detail terms by plan id, their shared texts, the users' plan appointments (智投账户). */
    JsonObject toolTerms = new JsonObject();
    JsonObject toolRecommend = new JsonObject();
    List<JsonObject> appointments = new ArrayList<>();
    /** 0元购: its bids, the Q codes that open them, the users' code claims and buys, its rules. */
    List<JsonObject> zeroBids = new ArrayList<>();
    List<JsonObject> zeroCodes = new ArrayList<>();
    List<JsonObject> zeroInvests = new ArrayList<>();
    JsonObject zeroRule = new JsonObject();
    /** Redeems of holdings (OPT 250), their history (OPT 251). */
    List<JsonObject> redeems = new ArrayList<>();
    /** Holdings (FullBid rows of user_id, keyed by invest_id; dates as text; claims: transfers). */
    List<JsonObject> invests = new ArrayList<>();
    /** Capital flow (userId, type as the app filters it, summary, amount "+1.00", time, repaymentDetail). */
    List<JsonObject> capitalRecords = new ArrayList<>();
    /** Experience-gold changes (OPT 189) and the menu icons (OPT 200). */
    List<JsonObject> experiences = new ArrayList<>();
    List<JsonObject> icons = new ArrayList<>();
    /** Banks of custody cards (bank_Id, bank_name, limits; recharge: may be recharged from). */
    List<JsonObject> banks = new ArrayList<>();
    /** Bank branches for large withdrawals (OPT 405): bank (its name), bankCode (union code), lName, addr. */
    List<JsonObject> branches = new ArrayList<>();
    /** Point changes (OPT 278 detailed), exchanges (278 integralList), coupons (151), cash codes (176). */
    List<JsonObject> integralRecords = new ArrayList<>();
    List<JsonObject> exchanges = new ArrayList<>();
    List<JsonObject> coupons = new ArrayList<>();
    List<JsonObject> cashCodes = new ArrayList<>();
    /** The investment ticket an exchange offers (OPT 328 takes it as a coupon). */
    JsonObject ticket = new JsonObject();
    /** Points shop: items (OPT 220, 221, 256, 257), points ranges (256), shop tab extras (257). */
    List<JsonObject> commodities = new ArrayList<>();
    List<JsonObject> shopRanges = new ArrayList<>();
    JsonObject shop = new JsonObject();
    /** Life payment rule (OPT 339, 342), payers (340), paid bills (343, 344); phone charge table (234). */
    JsonObject lifePay = new JsonObject();
    List<JsonObject> lifePayers = new ArrayList<>();
    List<JsonObject> lifePayRecords = new ArrayList<>();
    JsonObject phoneCharges = new JsonObject();
    /** VIP grades and welfare texts, growth records, tasks, medals, rank boards, wishes (VipOps). */
    JsonObject vip = new JsonObject();
    List<JsonObject> growth = new ArrayList<>();
    List<JsonObject> tasks = new ArrayList<>();
    List<JsonObject> medals = new ArrayList<>();
    JsonObject ranks = new JsonObject();
    List<JsonObject> wishes = new ArrayList<>();
    /** Info disclosure pages and the users' messages (NewsOps). */
    List<JsonObject> disclosure = new ArrayList<>();
    List<JsonObject> letters = new ArrayList<>();
    /** Customer-service numbers (OPT 202). */
    JsonArray hotlines = new JsonArray();
    /** Common questions (OPT 273): name, news_id (the answer's article). */
    JsonArray questions = new JsonArray();
    /** Receipt addresses (OPT 216-218), one per user: id, userId and the address fields. */
    List<JsonObject> addresses = new ArrayList<>();

    /** Session token (SLI) to user; a new login replaces the user's old token. */
    transient Map<String, User> sessions = new HashMap<>();
    /** Tokens replaced by a later login of their user: "logged in elsewhere". */
    transient Set<String> superseded = new HashSet<>();
    /** Phone to the last SMS code issued and not yet used. */
    transient Map<String, String> smsCodes = new HashMap<>();
    /** Phones whose SMS code passed OPT 5, waiting for the new password (OPT 6). */
    transient Set<String> verified = new HashSet<>();
    /** Phone to the registration ticket ("mas") of OPT 182, used by OPT 191. */
    transient Map<String, String> tickets = new HashMap<>();
    /** Image-captcha id (OPT 155) to its text; the text issued last; phones that must give one (OPT 182). */
    transient Map<String, String> captchas = new HashMap<>();
    transient String lastCaptcha;
    transient Set<String> captchaPhones = new HashSet<>();
    /** Ticket of a bank page (BankOps) to its step: kind, userId, retUrl and the step's data. */
    transient Map<String, JsonObject> bankSteps = new HashMap<>();
    /** userId@date (Beijing) to the amount recharged that day. */
    transient Map<String, Double> recharged = new HashMap<>();
    /** User id to the investment ticket offered after an exchange and not yet answered (OPT 328). */
    transient Map<String, JsonObject> ticketOffers = new HashMap<>();
    /** Feedback received (OPT 174): userId, type, content. */
    transient List<JsonObject> feedback = new ArrayList<>();

    static Store load() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/backend/data.json"),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Store.class);
        } catch (Exception e) {
            throw new IllegalStateException("backend/data.json not on the classpath", e);
        }
    }

    /** The feedback received so far (OPT 174), e.g. for a test to read what was sent. */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The SMS code last issued to this phone and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The holding with this invest_id, e.g. for a test to read its state. */
    public synchronized JsonObject invest(String investId) {
        for (JsonObject i : invests) {
            if (i.get("invest_id").getAsString().equals(investId)) {
                return i;
            }
        }
        return null;
    }

    /** The text of the image captcha the stand-in issued last (what its image would show), or null. */
    public synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    User byMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** "Sends" a 4-digit code (the length the older screens check): no SMS goes out, the code is printed and kept. */
    void issueCode(String phone) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
    }

    /** True (and the code is used up) when it is the code issued to this phone. */
    boolean takeCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    String login(User user) {
        sessions.forEach((token, u) -> {
            if (u == user) {
                superseded.add(token);
            }
        });
        logout(user);
        String token = token();
        sessions.put(token, user);
        return token;
    }

    /** One page of rows: those from index from (at least 0) on, at most size of them. */
    static JsonArray slice(List<? extends JsonElement> rows, int from, int size) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
            list.add(rows.get(i));
        }
        return list;
    }

    /** A session token of the user, or null when none is live. */
    String liveToken(User user) {
        for (Map.Entry<String, User> e : sessions.entrySet()) {
            if (e.getValue() == user) {
                return e.getKey();
            }
        }
        return null;
    }

    /** A new random token (session, registration ticket, captcha id). */
    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    void logout(User user) {
        sessions.values().removeIf(u -> u == user);
    }

    void register(String mobile, String password) {
        int max = 1000;
        for (User u : users) {
            max = Math.max(max, Integer.parseInt(u.id));
        }
        User user = new User();
        user.id = String.valueOf(max + 1);
        user.mobile = mobile;
        user.password = password;
        users.add(user);
    }

    /** The articles of one type, as the app reads them (see out). */
    List<JsonObject> articles(String typeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articles) {
            if (a.get("typeId").getAsString().equals(typeId)) {
                JsonObject item = out(a);
                item.remove("typeId");
                list.add(item);
            }
        }
        return list;
    }

    /**
     * A copy in which each date text ("yyyy-MM-dd HH:mm:ss", Beijing time) under time,
     * start_show_time or endShowTime becomes the date object the app's TimeInfo reads.
     */
    static JsonObject out(JsonObject item) {
        JsonObject copy = item.deepCopy();
        for (String key : new String[]{"time", "start_show_time", "endShowTime"}) {
            JsonElement value = copy.get(key);
            if (value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                copy.add(key, time(value.getAsString()));
            }
        }
        return copy;
    }

    static JsonObject time(String text) {
        ZonedDateTime t = LocalDateTime.parse(text, DATE).atZone(BEIJING);
        JsonObject o = new JsonObject();
        o.addProperty("time", t.toInstant().toEpochMilli());
        o.addProperty("year", t.getYear() - 1900);
        o.addProperty("date", t.getDayOfMonth());
        o.addProperty("day", t.getDayOfWeek().getValue() % 7);
        o.addProperty("hours", t.getHour());
        o.addProperty("minutes", t.getMinute());
        return o;
    }

    /** The state as the data file holds it (users, bids, invests, ...), for a test to read. */
    public synchronized JsonObject json() {
        return new Gson().toJsonTree(this).getAsJsonObject();
    }

    /** The user of a phone as the data file holds it (password left out), e.g. for a test; or null. */
    public synchronized JsonObject account(String mobile) {
        User u = byMobile(mobile);
        if (u == null) {
            return null;
        }
        JsonObject o = new Gson().toJsonTree(u).getAsJsonObject();
        o.remove("password");
        return o;
    }
}
