// Stand-in for the APM collector (the game's servers can't be had here): it takes the APM's event
// uploads (crash, ANR, block, game log, start-up reports), checks the request's content MD5 and
// HMAC-SHA1 signature as the SDK's RequestManager makes them, and keeps each accepted event.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ApmRoutes {

    public static final String DATA_UPLOAD = "/apm/dataUpload";

    /** The SDK's signing key (network/RequestManager). */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /** Events accepted so far, in the order they arrived. */
    public static final List<JSONObject> events = new CopyOnWriteArrayList<>();

    /** While true the collector is out of service (503), as when the upload can't get through. */
    public static volatile boolean down = false;

    private ApmRoutes() {
    }

    public static void register(StubServer s) {
        s.route(DATA_UPLOAD, ApmRoutes::dataUpload);
    }

    private static StubServer.Response dataUpload(StubServer.Request req) throws Exception {
        if (down) {
            return answer(503, -1, "service unavailable");
        }
        if (!"POST".equals(req.method)) {
            return answer(405, -1, "POST only");
        }
        String md5 = hex(MessageDigest.getInstance("MD5").digest(req.body.getBytes(StandardCharsets.UTF_8)));
        if (!md5.equals(req.headers.get("CONTENT-MD5"))) {
            return answer(400, -1, "content md5 mismatch");
        }
        String toSign = "POST\n" + md5 + "\n" + req.headers.get("CONTENT-TYPE") + "\n"
                + req.headers.get("DATE") + "\n" + req.headers.get("cms-signature");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        if (!hex(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8))).equals(req.headers.get("Authorization"))) {
            return answer(401, -1, "signature mismatch");
        }
        JSONArray list = new JSONArray(req.body);
        for (int i = 0; i < list.length(); i++) {
            JSONObject event = list.getJSONObject(i);
            if (event.optString("msgId").isEmpty() || !event.has("eventId") || event.optJSONObject("uploadContent") == null) {
                return answer(400, -1, "event " + i + " lacks msgId, eventId or uploadContent");
            }
        }
        for (int i = 0; i < list.length(); i++) {
            events.add(list.getJSONObject(i));
        }
        return answer(200, 0, "OK");
    }

    private static StubServer.Response answer(int status, int code, String message) throws Exception {
        return new StubServer.Response(status, new JSONObject().put("code", code).put("message", message).toString());
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
