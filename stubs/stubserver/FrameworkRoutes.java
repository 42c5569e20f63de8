// Stand-in for the servers the framework modules call (they can't be had here): the game event
// tracking server (report), the feature gray-switch config (drm) and the hotfix patch server.
// The config's url ids point here: trackingUrl -> TRACKING, comboDrmSwitch -> DRM_SWITCH; the
// hotfix client asks its own hosts
// (dev-api, pre-api, operation-common/operation-game, sandbox-api) at PATCH_CHECK / PATCH_REPORT.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class FrameworkRoutes {

    public static final String TRACKING = "/combo/report/tracking";
    public static final String DRM_SWITCH = "/combo/drm/switch";
    public static final String PATCH_CHECK = "/hotfix/api/patch/check";
    public static final String PATCH_REPORT = "/hotfix/api/patch/report";

    /** The key the tracking server shares with the SDK for its request signature. */
    static final String TRACKING_SECRET = "YOUR_SECRET_KEY";

    /** Game events the tracking server accepted, in order. */
    public static final List<JSONObject> trackedEvents = new CopyOnWriteArrayList<>();

    /** The gray-switch config the server publishes (feature id -> black/white lists). */
    public static volatile JSONObject grayConfig = new JSONObject();

    /** Patches the patch server offers, by app version ("version" query); none unless a test adds one. */
    public static final Map<String, JSONObject> patches = new ConcurrentHashMap<>();

    /** Steps the patch clients reported. */
    public static final List<JSONObject> patchReports = new CopyOnWriteArrayList<>();

    private FrameworkRoutes() {
    }

    public static void register(StubServer s) {
        s.route(TRACKING, FrameworkRoutes::tracking);
        s.route(DRM_SWITCH, req -> ok(grayConfig));
        s.route(PATCH_CHECK, FrameworkRoutes::patchCheck);
        s.route(PATCH_REPORT, FrameworkRoutes::patchReport);
    }

    /**
     * Checks the body's MD5 and, when the post names its signature (the report worker's, made with
     * the key), the HMAC-SHA1 signature, then keeps each event of the batch. The telemetry library
     * is handed no key (its callers set ignore_key), so its posts carry the MD5 alone.
     */
    private static StubServer.Response tracking(StubServer.Request req) throws Exception {
        if (!"POST".equals(req.method)) {
            return json(new JSONObject().put("code", -1).put("message", "POST only"));
        }
        String md5 = hex(MessageDigest.getInstance("MD5").digest(req.body.getBytes(StandardCharsets.UTF_8)));
        if (!md5.equals(req.headers.get("CONTENT-MD5"))) {
            return json(new JSONObject().put("code", -2).put("message", "content md5 mismatch"));
        }
        String toSign = "POST\n" + req.headers.get("CONTENT-MD5") + "\n" + req.headers.get("CONTENT-TYPE") + "\n"
                + req.headers.get("DATE") + "\n" + req.headers.get("cms-signature");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(TRACKING_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String signature = hex(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
        if (req.headers.containsKey("cms-signature") && !signature.equals(req.headers.get("Authorization"))) {
            return json(new JSONObject().put("code", -3).put("message", "signature mismatch"));
        }
        JSONArray events;
        try {
            events = new JSONArray(req.body);
        } catch (Exception e) {
            return json(new JSONObject().put("code", -4).put("message", "body is not a list of events"));
        }
        for (int i = 0; i < events.length(); i++) {
            trackedEvents.add(events.getJSONObject(i));
        }
        return json(new JSONObject().put("code", 0).put("message", "OK").put("count", events.length()));
    }

    /** The strategy for the asking app version: a patch a test added for it, else nothing (0). */
    private static StubServer.Response patchCheck(StubServer.Request req) throws Exception {
        String appId = req.query.get("app_id");
        String version = req.query.get("version");
        if (appId == null || appId.isEmpty() || version == null || version.isEmpty()) {
            return error(-1, "app_id and version are required");
        }
        JSONObject patch = patches.get(version);
        return ok(patch != null ? patch : new JSONObject().put("patch_strategy_id", 0).put("patch_action", 0));
    }

    private static StubServer.Response patchReport(StubServer.Request req) throws Exception {
        JSONObject body = new JSONObject(req.body);
        if (body.optInt("strategy_id") == 0 || body.optInt("step") == 0) {
            return error(-1, "strategy_id and step are required");
        }
        patchReports.add(body);
        return ok(new JSONObject());
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static StubServer.Response json(JSONObject body) {
        return new StubServer.Response(200, body.toString());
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
