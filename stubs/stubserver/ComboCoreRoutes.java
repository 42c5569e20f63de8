// Stand-in for the combo config center (the game's servers can't be had here): it answers the SDK's
// client-config pull (url id comboConfigCenter) with the config published for the asked game biz,
// and the combo init config (url id comboConfig) that the account module loads when the env is set,
// and the A/B test answer (url id abtestUrl): each asked scene puts the user in its control group
// (native cashier, other pay ways folded, marketing shown, no cashier preload).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ComboCoreRoutes {

    public static final String CONFIG = "/combo/box/api/config/sdk/combo";
    public static final String INIT_CONFIG = "/combo/api/comboConfig";
    public static final String ABTEST = "/combo/api/abtestUrl";

    /** The config values published per game biz (biz_key); none unless a test adds them. */
    public static final Map<String, JSONObject> configs = new ConcurrentHashMap<>();

    /** The init config (its function switches among others); empty unless a test fills it. */
    public static final JSONObject initConfig = new JSONObject();

    private ComboCoreRoutes() {
    }

    public static void register(StubServer s) {
        s.route(CONFIG, req -> {
            String biz = req.query.get("biz_key");
            if (biz == null || biz.isEmpty()) {
                return json(-1, "biz_key is required", null);
            }
            JSONObject vals = configs.get(biz);
            return json(0, "OK", new JSONObject().put("vals", vals == null ? new JSONObject() : vals));
        });
        s.route(INIT_CONFIG, req -> json(0, "OK", initConfig));
        s.route(ABTEST, req -> {
            JSONArray entries = new JSONArray();
            for (String scene : new JSONObject(req.body).getString("scene_id").split(",")) {
                entries.put(new JSONObject().put("config_id", scene).put("configs", new JSONObject()
                        .put("cardType", "native").put("foldOther", true).put("disableMarket", false).put("cashierPreload", false)));
            }
            JSONObject out = new JSONObject().put("retcode", 0).put("message", "OK").put("data", entries);
            return new StubServer.Response(200, out.toString());
        });
    }

    private static StubServer.Response json(int retcode, String message, JSONObject data) throws Exception {
        JSONObject out = new JSONObject().put("retcode", retcode).put("message", message);
        out.put("data", data == null ? JSONObject.NULL : data);
        return new StubServer.Response(200, out.toString());
    }
}
