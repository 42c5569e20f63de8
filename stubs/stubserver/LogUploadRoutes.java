// Stand-in for the SDK's log upload server (it can't be had here): the SDK trace batches the
// tracker and the telemetry library post (url id sdkTrackingUrl -> UPLOAD). A batch is a JSON array
// (or a JSON string holding one) of entries, each naming its application and carrying its content;
// the server keeps each entry of a well-formed batch and refuses any other body.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogUploadRoutes {

    public static final String UPLOAD = "/sdk/upload";

    /** The entries the server accepted, in order. */
    public static final List<JSONObject> uploads = new CopyOnWriteArrayList<>();

    private LogUploadRoutes() {
    }

    public static void register(StubServer s) {
        s.route(UPLOAD, req -> {
            JSONArray batch;
            try {
                // the tracker sends the batch as a JSON string, the telemetry library as an array
                Object body = new JSONTokener(req.body).nextValue();
                batch = body instanceof String ? new JSONArray((String) body) : (JSONArray) body;
            } catch (Exception e) {
                return answer(400, -1, "body is not a batch");
            }
            for (int i = 0; i < batch.length(); i++) {
                JSONObject entry = batch.optJSONObject(i);
                if (entry == null || !entry.has("applicationId") || entry.optJSONObject("uploadContent") == null) {
                    return answer(400, -1, "entry " + i + " lacks applicationId or uploadContent");
                }
            }
            for (int i = 0; i < batch.length(); i++) {
                uploads.add(batch.getJSONObject(i));
            }
            return answer(200, 0, "OK");
        });
    }

    // the tracker, the one caller that reads the reply, takes its status from "code"
    private static StubServer.Response answer(int status, int code, String message) throws Exception {
        return new StubServer.Response(status, new JSONObject().put("code", code).put("message", message).toString());
    }
}
