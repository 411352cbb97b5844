// Stand-in for the app's backend: the operations of the start (splash, home, update, ad dialog).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Public operations; they need no session.
 */
class StartOps {

    static void register(Map<String, BackendServer.Op> ops) {
        ops.put("131", StartOps::typeList);
        ops.put("208", StartOps::dock);
        ops.put("229", StartOps::splash);
        ops.put("248", StartOps::update);
        ops.put("410", StartOps::homeBids);
        ops.put("477", StartOps::banners);
    }

    /**
     * OPT 131: one page (currPage, pageSize; an empty pageSize means all) of the articles of
     * typeId: 49 home banners, 9 notices, 7 news, 50 the ad dialog, 56 activities, 53 shop
     * banners. Reply: list, totalNum; for activities also zeroNew, the featured one (the first with
     * jump_type 1).
     */
    static JsonObject typeList(Form f, Store s) {
        List<JsonObject> items = s.articles(f.get("typeId"));
        int size = f.num("pageSize", items.size());
        int from = (f.num("currPage", 1) - 1) * size;
        JsonArray list = Store.slice(items, from, size);
        JsonObject reply = Form.ok("");
        reply.add("list", list);
        reply.addProperty("totalNum", items.size());
        for (JsonObject item : items) {
            if (f.get("typeId").equals("56") && item.get("jump_type").getAsInt() == 1 && !reply.has("zeroNew")) {
                reply.add("zeroNew", item);
            }
        }
        return reply;
    }

    /** OPT 477: the banners of the given type (70: second home banner). Reply: list. */
    static JsonObject banners(Form f, Store s) {
        JsonArray list = new JsonArray();
        s.articles(f.get("type")).forEach(list::add);
        JsonObject reply = Form.ok("");
        reply.add("list", list);
        return reply;
    }

    /** OPT 208: the home dock icon. Reply: status (1 shown), imgUrl, contentUrl, numbers. */
    static JsonObject dock(Form f, Store s) {
        return Form.ok(s.dock);
    }

    /** OPT 229: the splash ad. Reply: type (0 none), img_url, imgLink, start_status (0 normal). */
    static JsonObject splash(Form f, Store s) {
        return Form.ok(s.splash);
    }

    /**
     * OPT 248: the newest version when it is newer than the sent version code. Reply:
     * versionCode, versionName, content, path, force_update, fileSize; otherwise error "-2".
     */
    static JsonObject update(Form f, Store s) {
        if (s.update.get("versionCode").getAsInt() <= f.num("version", 0)) {
            return Form.fail("-2", "当前已是最新版本");
        }
        return Form.ok(s.update);
    }

    /**
     * OPT 410: the home products. Reply: data (the Q-money plans) and bids (per product id, the
     * first bid of that product).
     */
    static JsonObject homeBids(Form f, Store s) {
        JsonArray data = new JsonArray();
        s.plans.forEach(data::add);
        JsonObject bids = new JsonObject();
        for (JsonObject bid : s.bids) {
            String product = bid.get("product_id").getAsString();
            if (!bids.has(product)) {
                bids.add(product, Store.out(bid));
            }
        }
        JsonObject reply = Form.ok("");
        reply.add("data", data);
        reply.add("bids", bids);
        return reply;
    }
}
