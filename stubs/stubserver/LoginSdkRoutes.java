// Stand-in for the login SDK's own account server (com.landaRen.sdk.platform: the guest, its binding
// to a phone account and phone registration, and the logins used when the passport module is off):
// man-machine pre-check, captcha, phone login, account login, token check, guest login, guest bind,
// real-name binding, the init config (its guest switch is guestLogin, its one-click switch
// flashLogin; TapTap, "tp", is among its third parties). Captchas are sent through
// StubServer.sendSms. Each answer comes from the request: unknown accounts, wrong captchas and
// stale tokens get the server's error codes. The config's url ids point here:
//   checkMmt -> PRE_VERIFY, loginCaptcha -> LOGIN_CAPTCHA, loginMobile -> LOGIN_MOBILE,
//   loginUrl -> LOGIN, tokenVerify -> VERIFY, guestLoginV2 -> GUEST_LOGIN, bindRealName -> BIND_REALNAME,
//   guestDelete -> GUEST_DELETE, bind -> GUEST_BIND, loadConfig -> LOAD_CONFIG.
package stubserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class LoginSdkRoutes {

    public static final String PRE_VERIFY = "/combo/api/checkMmt";
    public static final String LOGIN_CAPTCHA = "/mdk/shield/api/loginCaptcha";
    public static final String LOGIN_MOBILE = "/mdk/shield/api/loginMobile";
    public static final String LOGIN = "/mdk/shield/api/login";
    public static final String VERIFY = "/mdk/shield/api/verify";
    public static final String GUEST_LOGIN = "/mdk/guest/guest/v2/login";
    public static final String BIND_REALNAME = "/mdk/shield/api/bindRealname";
    public static final String GUEST_DELETE = "/combo/api/guestDelete";
    public static final String GUEST_BIND = "/combo/api/bind";
    public static final String LOAD_CONFIG = "/combo/api/loadConfig";

    /** Accounts the server knows: account name (or mobile) to uid. Tests may add to it. */
    public static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();
    /** The captcha last sent to each mobile. */
    public static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();
    /** The token issued to each uid. */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** Whether the init config turns the local phone one-click login on; tests and the start command set it. */
    public static volatile boolean flashLogin;
    /** Whether the init config turns guest login on; the start command sets it. */
    public static volatile boolean guestLogin;
    private static final Map<String, Long> GUESTS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_UID = new AtomicLong(100000001L);

    private LoginSdkRoutes() {
    }

    public static void register(StubServer s) {
        ACCOUNTS.putIfAbsent("player@example.com", "100000000");
        s.route(PRE_VERIFY, req -> {
            JSONObject body = body(req);
            if (body.optString("action_type").isEmpty()) {
                return error(-1, "action_type empty");
            }
            // No captcha challenge: the client passes with the id alone.
            return ok(new JSONObject().put("action", "ACTION_NONE").put("id", Long.toHexString(System.nanoTime())));
        });
        s.route(LOGIN_CAPTCHA, req -> {
            String mobile = body(req).optString("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return error(-3006, "invalid mobile");
            }
            String captcha = String.format("%06d", Math.abs(mobile.hashCode()) % 1000000);
            CAPTCHAS.put(mobile, captcha);
            StubServer.sendSms(mobile, captcha);
            // The action tells the client whether the number logs in or registers.
            return ok(new JSONObject().put("action", ACCOUNTS.containsKey(mobile) ? "Login" : "Regist"));
        });
        s.route(LOGIN_MOBILE, req -> {
            JSONObject body = body(req);
            String mobile = body.optString("mobile");
            String captcha = body.optString("captcha");
            if (captcha.isEmpty() || !captcha.equals(CAPTCHAS.get(mobile))) {
                return error(-3205, "captcha error");
            }
            CAPTCHAS.remove(mobile);
            String uid = ACCOUNTS.computeIfAbsent(mobile, m -> String.valueOf(NEXT_UID.getAndIncrement()));
            return ok(loginAnswer(uid, "", mobile));
        });
        s.route(LOGIN, req -> {
            JSONObject body = body(req);
            String account = body.optString("account");
            // The password arrives RSA-encrypted; only its presence can be checked here.
            if (account.isEmpty() || body.optString("password").isEmpty()) {
                return error(-3001, "account or password empty");
            }
            String uid = ACCOUNTS.get(account);
            if (uid == null) {
                return error(-3208, "account or password error");
            }
            return ok(loginAnswer(uid, account.contains("@") ? account : "", ""));
        });
        s.route(VERIFY, req -> {
            JSONObject body = body(req);
            String uid = body.optString("uid");
            String token = TOKENS.get(uid);
            if (token == null || !token.equals(body.optString("token"))) {
                return error(-101, "token invalid");
            }
            return ok(loginAnswer(uid, "", ""));
        });
        s.route(GUEST_LOGIN, req -> {
            String device = body(req).optString("device");
            if (device.isEmpty()) {
                return error(-1, "device empty");
            }
            boolean newly = !GUESTS.containsKey(device);
            long guestId = GUESTS.computeIfAbsent(device, d -> NEXT_UID.getAndIncrement());
            // A guest has no token: its id is its proof, so the combo verify (PassportRoutes, which
            // reads TOKENS) accepts this id with an empty token.
            TOKENS.put(String.valueOf(guestId), "");
            return ok(new JSONObject().put("guest_id", guestId).put("newly", newly));
        });
        s.route(GUEST_DELETE, req -> {
            JSONObject body = body(req);
            String device = body.optString("device");
            Long guestId = GUESTS.get(device);
            // Only the device that holds the guest may delete it.
            if (guestId == null || !String.valueOf(guestId).equals(body.optString("guest_id"))) {
                return error(-3101, "guest not found");
            }
            GUESTS.remove(device);
            TOKENS.remove(String.valueOf(guestId));
            return ok(new JSONObject());
        });
        s.route(GUEST_BIND, req -> {
            JSONObject body = body(req);
            Long guestId = GUESTS.get(body.optString("device"));
            // Only the device that holds the guest may bind it, and only to an account whose
            // token a login server issued.
            if (guestId == null || !String.valueOf(guestId).equals(body.optString("guest_id"))) {
                return error(-3101, "guest not found");
            }
            if (!issued(body.optString("aid"), body.optString("token"))) {
                return error(-101, "token invalid");
            }
            GUESTS.remove(body.optString("device"));
            TOKENS.remove(String.valueOf(guestId));
            return ok(new JSONObject());
        });
        s.route(LOAD_CONFIG, req -> {
            String gameKey = req.query.getOrDefault("game_key", "");
            if (gameKey.isEmpty()) {
                return error(-1, "game_key empty");
            }
            // Normal scene; TapTap the one third party; no community-app switches.
            return ok(new JSONObject().put("game_key", gameKey).put("client", req.query.getOrDefault("client", ""))
                    .put("scene", "S_NORMAL").put("identity", "I_IDENTITY").put("enable_flash_login", flashLogin)
                    .put("guest", guestLogin).put("thirdparty", new org.json.JSONArray().put("tp")));
        });
        s.route(BIND_REALNAME, req -> {
            JSONObject body = body(req);
            // Name and card arrive RSA-encrypted (is_crypto); only their presence can be checked.
            if (body.optString("ticket").isEmpty()) {
                return error(-101, "ticket invalid");
            }
            if (body.optString("realname").isEmpty() || body.optString("identity").isEmpty()) {
                return error(-3504, "realname or identity empty");
            }
            return ok(new JSONObject().put("realname_operation", "None"));
        });
    }

    /** Whether this server or the passport server (AccountRoutes) issued token to uid. */
    private static boolean issued(String uid, String token) {
        if (!token.isEmpty() && token.equals(TOKENS.get(uid))) {
            return true;
        }
        String mid = AccountRoutes.TOKENS.get(token);
        for (AccountRoutes.User u : AccountRoutes.USERS.values()) {
            if (u.mid.equals(mid) && uid.equals(String.valueOf(u.aid))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject loginAnswer(String uid, String email, String mobile) throws Exception {
        String token = Long.toHexString(Double.doubleToLongBits(Math.random())) + uid;
        TOKENS.put(uid, token);
        JSONObject account = new JSONObject()
                .put("uid", uid)
                .put("name", "")
                .put("email", email)
                .put("mobile", mobile)
                .put("is_email_verify", email.isEmpty() ? "0" : "1")
                .put("realname", "")
                .put("identity_card", "")
                .put("token", token);
        return new JSONObject()
                .put("account", account)
                .put("device_grant_required", false)
                .put("reactivate_required", false)
                .put("safe_moblie_required", false)
                .put("realname_operation", "None");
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
                new JSONObject().put("retcode", code).put("message", message).put("data", JSONObject.NULL).toString());
    }
}
