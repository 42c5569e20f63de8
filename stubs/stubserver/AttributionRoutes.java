// Stand-in for the attribution (ad) servers (they can't be had here): the Aerial SDK's upload config,
// published per app id, and the ad-log upload of SRNReport batches (JSON arrays of entries).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AttributionRoutes {

    public static final String CONFIG = "/adsdk/config";
    public static final String UPLOAD = "/adsdk/dataUpload";

    /** The upload config published per app id (the fields it allows); none unless a test adds one. */
    public static final Map<String, JSONArray> allowedFields = new ConcurrentHashMap<>();

    private AttributionRoutes() {
    }

    public static void register(StubServer s) {
        s.route(CONFIG, req -> {
            JSONArray fields = allowedFields.get(req.query.getOrDefault("app_id", ""));
            if (fields == null) {
                return answer(-1, "app not found", new JSONObject());
            }
            JSONObject data = new JSONObject()
                    .put("enabled", true)
                    .put("report_detail", new JSONObject().put("allowed_fields", fields).toString())
                    .put("device_blacklist", "")
                    .put("report_interval_seconds", 3);
            return answer(0, "OK", data);
        });
        s.route(UPLOAD, req -> {
            if (!"POST".equals(req.method)) {
                return new StubServer.Response(405, "{\"retcode\":-1,\"message\":\"method not allowed\"}");
            }
            JSONArray batch = new JSONArray(req.body);
            return answer(0, "OK", new JSONObject().put("count", batch.length()));
        });
    }

    private static StubServer.Response answer(int retcode, String message, JSONObject data) throws Exception {
        return new StubServer.Response(200, new JSONObject()
                .put("retcode", retcode).put("message", message).put("data", data).toString());
    }
}
