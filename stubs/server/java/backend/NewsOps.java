// Stand-in for the app's backend: the operations of info disclosure and the user's messages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Info disclosure (data key disclosure) is public; the messages (data key letters, each with its
 * userId) are the session user's. News and notices are OPT 131 (StartOps).
 */
class NewsOps {
    /** Messages per page of OPT 81. */
    private static final int PAGE = 10;

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("81", NewsOps::letters);
        ops.put("84", NewsOps::deleteLetters);
        ops.put("185", NewsOps::newestLetter);
        ops.put("10101", NewsOps::disclosure);
    }

    /** OPT 10101: the disclosure pages of keyType. Reply: result [{key, appUrL, remark}]. */
    static JsonObject disclosure(Form f, Store s) {
        JsonArray result = new JsonArray();
        for (JsonObject row : s.disclosure) {
            if (row.get("keyType").getAsString().equals(f.get("keyType"))) {
                JsonObject item = row.deepCopy();
                item.remove("keyType");
                result.add(item);
            }
        }
        JsonObject reply = Form.ok("");
        reply.add("result", result);
        return reply;
    }

    /** OPT 81: one page (currPage) of the user's messages, newest first. Reply: page {page}, totalNum. */
    static JsonObject letters(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        List<JsonObject> mine = letters(s, u);
        int from = (f.num("currPage", 1) - 1) * PAGE;
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < mine.size() && i < from + PAGE; i++) {
            JsonObject item = Store.out(mine.get(i));
            item.remove("userId");
            list.add(item);
        }
        JsonObject page = new JsonObject();
        page.add("page", list);
        JsonObject reply = Form.ok("");
        reply.add("page", page);
        reply.addProperty("totalNum", mine.size());
        return reply;
    }

    /** OPT 84: deletes the user's messages whose ids are in ids ("3,7,"); none of them is error "-2". */
    static JsonObject deleteLetters(Form f, Store s) {
        User u = f.user();
        if (u == null) {
            return f.noSession();
        }
        List<String> ids = Arrays.asList(f.get("ids").split(","));
        List<JsonObject> gone = new ArrayList<>();
        for (JsonObject letter : letters(s, u)) {
            if (ids.contains(letter.get("id").getAsString())) {
                gone.add(letter);
            }
        }
        if (gone.isEmpty()) {
            return Form.fail("-2", "请选择要删除的消息");
        }
        s.letters.removeAll(gone);
        return Form.ok("删除成功");
    }

    /** OPT 185: id, the newest message id of the session's user (0 without one). */
    static JsonObject newestLetter(Form f, Store s) {
        int id = 0;
        if (f.user() != null) {
            for (JsonObject letter : letters(s, f.user())) {
                id = Math.max(id, letter.get("id").getAsInt());
            }
        }
        JsonObject reply = Form.ok("");
        reply.addProperty("id", id);
        return reply;
    }

    /** The user's messages, newest (highest id) first. */
    private static List<JsonObject> letters(Store s, User u) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject letter : s.letters) {
            if (letter.get("userId").getAsString().equals(u.id)) {
                mine.add(letter);
            }
        }
        mine.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        return mine;
    }
}
