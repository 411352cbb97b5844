// Stand-in for the app's backend: the form fields of one request, and the reply helpers.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The posted fields; a missing field reads as "". SLI is the session token the login issued.
 */
class Form {
    private final Map<String, String> fields;
    private final Store store;

    Form(Map<String, String> fields, Store store) {
        this.fields = fields;
        this.store = store;
    }

    String get(String key) {
        String value = fields.get(key);
        return value == null ? "" : value.trim();
    }

    /** An integer field, or the default when it is empty or not a number. */
    int num(String key, int def) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The user whose token came in SLI, or null when there is no valid session. */
    User user() {
        return store.sessions.get(get("SLI"));
    }

    /**
     * The reply to a request without a valid session: a token that a later login of its user
     * replaced gets error "-999", any other "-1000" (the app then logs in again quietly).
     */
    JsonObject noSession() {
        if (store.superseded.contains(get("SLI"))) {
            return fail("-999", "您的账号已在其他设备登录");
        }
        return fail("-1000", "登录已失效，请重新登录");
    }

    static JsonObject ok(String msg) {
        return fail("-1", msg);
    }

    /** A success reply that carries a copy of the given fields. */
    static JsonObject ok(JsonObject fields) {
        JsonObject reply = ok("");
        fields.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue().deepCopy()));
        return reply;
    }

    static JsonObject fail(String error, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error);
        reply.addProperty("msg", msg);
        return reply;
    }
}
