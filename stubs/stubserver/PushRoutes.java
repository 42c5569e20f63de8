// Stand-in for the combo server's push alias paths (they can't be had here): the game's role is
// bound as the alias of a device's push token, and unbound again, at the push service (the JPush
// stand-in's device API), so a push to the alias reaches the device. Answers come from the request:
// each field the client signs must be there, the push service must know the token, and only the
// alias bound to a token can be unbound.
// The config's url ids point here: pushSetAlias -> SET_ALIAS, pushDelAlias -> DEL_ALIAS.
package stubserver;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushRoutes {

    public static final String SET_ALIAS = "/combo/api/pushSetAlias";
    public static final String DEL_ALIAS = "/combo/api/pushDelAlias";

    /** The alias (role id) and region bound to each device token. */
    public static final Map<String, String> ALIASES = new ConcurrentHashMap<>();

    private PushRoutes() {
    }

    public static void register(StubServer s) {
        s.route(SET_ALIAS, req -> {
            JSONObject body = new JSONObject(req.body);
            String missing = missing(body);
            if (missing != null) {
                return error(-1, missing + " is required");
            }
            if (!JPushInterface.setDeviceAlias(body.optString("device_token"), body.optString("alias"))) {
                return error(-3, "device_token unknown to the push service");
            }
            ALIASES.put(body.optString("device_token"), body.optString("alias") + "@" + body.optString("region"));
            return ok(new JSONObject());
        });
        s.route(DEL_ALIAS, req -> {
            JSONObject body = new JSONObject(req.body);
            String missing = missing(body);
            if (missing != null) {
                return error(-1, missing + " is required");
            }
            if (!ALIASES.remove(body.optString("device_token"), body.optString("alias") + "@" + body.optString("region"))) {
                return error(-2, "alias not bound to this device");
            }
            JPushInterface.setDeviceAlias(body.optString("device_token"), null);
            return ok(new JSONObject());
        });
    }

    /** The first signed field the body lacks, or null. */
    private static String missing(JSONObject body) {
        for (String key : new String[]{"app_id", "device_token", "alias", "region", "device_id", "ts", "sign"}) {
            if (body.optString(key).isEmpty()) {
                return key;
            }
        }
        return null;
    }

    private static StubServer.Response ok(JSONObject data) throws Exception {
        return new StubServer.Response(200,
                new JSONObject().put("retcode", 0).put("message", "OK").put("data", data).toString());
    }

    private static StubServer.Response error(int code, String message) throws Exception {
        return new StubServer.Response(200,
                new JSONObject().put("retcode", code).put("message", message).put("data", JSONObject.NULL).toString());
    }
}
