// Stand-in for the combo account server the account module talks to (com.landaren.combo.account,
// com.torvinor.module.platform): the combo login verify that turns a channel login into a combo
// account, and the check before entering the game. Answers come from the request: a channel
// token no login server (LoginSdkRoutes, AccountRoutes) issued to that uid is refused, and only the
// combo token this server issued passes the enter-game check, the anti-addiction heartbeat and the
// red-point query. The config's url ids point here:
//   comboLogin -> COMBO_LOGIN, beforeVerify -> BEFORE_VERIFY, antiAddiction -> ANTI_ADDICTION,
//   getRedPoint -> RED_POINT, scanQRCode -> SCAN_QR_CODE, confirmQRCode -> CONFIRM_QR_CODE (a
//   code another device shows, scanned and then confirmed by a signed-in player).
package stubserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PassportRoutes {

    public static final String COMBO_LOGIN = "/combo/account/login_verify";
    public static final String BEFORE_VERIFY = "/combo/account/before_verify";
    public static final String ANTI_ADDICTION = "/combo/account/anti_addiction";
    public static final String RED_POINT = "/combo/api/getRedPoint";
    public static final String SCAN_QR_CODE = "/combo/panda/qrcode/scan";
    public static final String CONFIRM_QR_CODE = "/combo/api/confirmQRCode";

    /** The combo token issued to each open id. */
    public static final Map<String, String> COMBO_TOKENS = new ConcurrentHashMap<>();
    /** Tickets of scanned codes to the device that scanned them. */
    public static final Map<String, String> QR_SCANNED = new ConcurrentHashMap<>();
    /** Tickets of confirmed QR logins to the open id that confirmed them. */
    public static final Map<String, String> QR_CONFIRMED = new ConcurrentHashMap<>();

    private PassportRoutes() {
    }

    public static void register(StubServer s) {
        s.route(COMBO_LOGIN, req -> {
            JSONObject body = body(req);
            JSONObject data;
            try {
                data = new JSONObject(body.optString("data"));
            } catch (Exception e) {
                return error(-101, "data invalid");
            }
            if (body.optString("sign").isEmpty()) {
                return error(-102, "sign empty");
            }
            String uid = data.optString("uid");
            String token = data.optString("token");
            if (uid.isEmpty() || !issuedTo(uid, token)) {
                return error(-103, "channel token invalid");
            }
            String comboToken = Long.toHexString(Double.doubleToLongBits(Math.random())) + uid;
            COMBO_TOKENS.put(uid, comboToken);
            return ok(new JSONObject()
                    .put("combo_id", "0")
                    .put("open_id", uid)
                    .put("combo_token", comboToken)
                    .put("account_type", 1)
                    .put("heartbeat", false)
                    .put("data", new JSONObject().put("guest", data.optBoolean("guest")).toString()));
        });
        s.route(BEFORE_VERIFY, req -> {
            JSONObject body = body(req);
            String issued = COMBO_TOKENS.get(body.optString("open_id"));
            if (issued == null || !issued.equals(body.optString("combo_token"))) {
                return error(-104, "combo token invalid");
            }
            return ok(new JSONObject()
                    .put("is_heartbeat_required", false)
                    .put("is_realname_required", false)
                    .put("is_guardian_required", false));
        });
        s.route(ANTI_ADDICTION, req -> {
            JSONObject body = body(req);
            if (!signedIn(body)) {
                return error(-104, "combo token invalid");
            }
            // A signed-in adult account: keep reporting, at the server's interval (seconds).
            return ok(new JSONObject().put("stop", false).put("interval", 300));
        });
        s.route(RED_POINT, req -> {
            // Nothing unread in the stand-in's message center; a role must be named.
            if (body(req).optString("region").isEmpty()) {
                return error(-1, "region empty");
            }
            return ok(new JSONObject().put("infos", new org.json.JSONArray()));
        });
        s.route(SCAN_QR_CODE, req -> {
            JSONObject body = body(req);
            if (body.optString("ticket").isEmpty() || body.optString("sign").isEmpty()) {
                return error(-106, "qrcode invalid");
            }
            QR_SCANNED.put(body.optString("ticket"), body.optString("device"));
            return ok(new JSONObject());
        });
        s.route(CONFIRM_QR_CODE, req -> {
            JSONObject body = body(req);
            String ticket = body.optString("ticket");
            if (!body.optString("device").equals(QR_SCANNED.get(ticket))) {
                return error(-106, "qrcode expired");
            }
            JSONObject payload = body.optJSONObject("payload");
            JSONObject raw = payload == null ? new JSONObject() : new JSONObject(payload.optString("raw", "{}"));
            if (!signedIn(raw)) {
                return error(-104, "combo token invalid");
            }
            QR_SCANNED.remove(ticket);
            QR_CONFIRMED.put(ticket, raw.optString("open_id"));
            return ok(new JSONObject());
        });
    }

    /**
     * Whether a login server issued this channel token to uid: the login SDK's own server
     * (LoginSdkRoutes) or the passport server (AccountRoutes, whose tokens name the user's mid).
     */
    private static boolean issuedTo(String uid, String token) {
        if (token.equals(LoginSdkRoutes.TOKENS.get(uid))) {
            return true;
        }
        String mid = AccountRoutes.TOKENS.get(token);
        if (mid == null) {
            return false;
        }
        for (AccountRoutes.User user : AccountRoutes.USERS.values()) {
            if (mid.equals(user.mid) && uid.equals(String.valueOf(user.aid))) {
                return true;
            }
        }
        return false;
    }

    private static boolean signedIn(JSONObject body) {
        String issued = COMBO_TOKENS.get(body.optString("open_id"));
        return issued != null && issued.equals(body.optString("combo_token"));
    }

    private static JSONObject body(StubServer.Request req) throws Exception {
        return req.body == null || req.body.isEmpty() ? new JSONObject() : new JSONObject(req.body);
    }

    private static StubServer.Response ok(JSONObject data) throws Exception {
        return new StubServer.Response(200,
                new JSONObject().put("retcode", 0).put("message", "OK").put("data", data).toString());
    }

    private static StubServer.Response error(int code, String message) throws Exception {
        return new StubServer.Response(200,
                new JSONObject().put("retcode", code).put("message", message).toString());
    }
}
