// Stand-in for the app's backend: its state, loaded from backend/data.json and changed by requests.
package backend;

import com.google.gson.Gson;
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
 * update (newest app version) and dock (home dock icon).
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
    JsonObject dock = new JsonObject();
    /** Point changes (OPT 278 detailed), exchanges (278 integralList), coupons (151), cash codes (176). */
    List<JsonObject> integralRecords = new ArrayList<>();
    List<JsonObject> exchanges = new ArrayList<>();
    List<JsonObject> volumes = new ArrayList<>();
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
    /** User id to the investment ticket offered after an exchange and not yet answered (OPT 328). */
    transient Map<String, JsonObject> ticketOffers = new HashMap<>();

    static Store load() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/backend/data.json"),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Store.class);
        } catch (Exception e) {
            throw new IllegalStateException("backend/data.json not on the classpath", e);
        }
    }

    /** The SMS code last issued to this phone and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    User byMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** "Sends" a 6-digit code: no SMS goes out, the code is printed and kept. */
    void issueCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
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
}
