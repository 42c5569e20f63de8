// Stand-in for the passport account server the account SDK (com.landaren.platform.account.sdk)
// talks to, and for the services that SDK reports to (device fingerprint, h5log, event upload,
// box config). Answers come from the request: the account and password (RSA-encrypted by the SDK
// with the public key matching PRIVATE_KEY here) must match a user in USERS, a phone login needs
// the captcha last sent to that number, and session calls need a token this server issued.
// Tests may add users to USERS and read CAPTCHAS.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

public final class AccountRoutes {

    public static final String LOGIN_BY_PASSWORD = "/account/ma-cn-passport/app/loginByPassword";
    public static final String CREATE_LOGIN_CAPTCHA = "/account/ma-cn-verifier/verifier/createLoginCaptcha";
    public static final String LOGIN_BY_MOBILE_CAPTCHA = "/account/ma-cn-passport/app/loginByMobileCaptcha";
    public static final String SESSION_VERIFY = "/account/ma-cn-session/app/verify";
    public static final String GET_USER_INFO = "/account/ma-cn-session/app/getUserInfo";
    public static final String LOGOUT = "/account/ma-cn-session/app/logout";
    public static final String EXCHANGE_TOKEN = "/account/ma-cn-session/app/exchangeToken";
    public static final String CREATE_ACTION_TICKET = "/account/ma-cn-verifier/app/createActionTicketByToken";
    public static final String SWITCH_STATUS = "/account/ma-cn-passport/app/getSwitchStatus";
    public static final String BOX_CONFIG = "/combo/box/api/config/porte-cn/porte";
    public static final String FP_EXT_LIST = "/device-fp/api/getExtList";
    public static final String FP_GET = "/device-fp/api/getFp";
    public static final String H5LOG_BATCH = "/common/h5log/log/batch";
    public static final String EVENT_UPLOAD = "/loginsdk/upload";

    /** The server's wrong-account-or-password answer. */
    public static final int RET_WRONG_PASSWORD = -3208;
    /** The server's wrong-captcha answer. */
    public static final int RET_WRONG_CAPTCHA = -3205;
    public static final int RET_TOKEN_INVALID = -100;

    /** Private half of the key the SDK encrypts account fields with. */
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAKeySaDejDJTaP+cJKucEaGvlOVH3O+yxLHJCbFXEjV4hIao+IQK4HFFrM6Kd/iTgaueBVnvk1FHf73RhWigMvIcCsuqIvQv9OHgeiXLAGLyE4Esjbfmhk+PTkuSbwyAE1zPq55HuRFk19xAU0dQMBk0dloD04p8J7FO2ERw7+prAgMBAAECgYEAnQYOd3mroPwFV0Mn+yC6ScGVFFQEBtZH44kxcELto+/jeAwEF+/vVWE+fG+gArxsMPxYWmxAb10Zue3Uk7FdwV4xm7C4XV/4Iq4eh77O2SMWAVnR1ocIPTmFHWMkuD4MkPM8H3b+AXZvJ+/VyRu+bJhQeTPCsj/2kYgW/eWoP6ECQQDX7VCaIkq49vjzx4YVfKPNnPinRjPIOHMckgoMcvaC/WTpLsqamiHEkuN/dczatbO00Ie/Kle+8GLeSUYzck7DAkEAxtGKK8cIqVI3j1auK78I8sG41n9KR0Z55awh+/wWpQBYs3rjZhzOe/tBoPHMhJ1tzjikUfo2X8RJYX8fwt4LOQJAeKB3GuR1Ygd25JlearqKt98teiVZ4EzI4fkj6/h9hogQy8P8I4pfuvVkalxg6P4BOs4UR9Nb2atpUE0XDr6ZCQJBAI9ebM+ywAkxk4UWkZRUNsSvc3Wh5tNM+/vly7/lAgNMI6qRVEe/QBrhjWrc0olS6OrLp5rB3tHiPrRCsomYCukCQEYWpzLwirOpE5Pz5YF9d0ZIk6Vi7eB4RFSfwDDTqd6th2ddGv6VRuAsimMVN2D9Bdre/8RhxCTg6hktSpFTYQM=";

    public static final class User {
        public final long aid;
        public final String mid;
        public final String accountName;
        public final String password;
        public final String mobile;

        public User(long aid, String mid, String accountName, String password, String mobile) {
            this.aid = aid;
            this.mid = mid;
            this.accountName = accountName;
            this.password = password;
            this.mobile = mobile;
        }
    }

    /** Known users by account name and by mobile. Tests may add to it. */
    public static final Map<String, User> USERS = new ConcurrentHashMap<>();
    /** The captcha last sent to each mobile. */
    public static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();
    /** Issued tokens (stoken and exchanged ones) to the mid they belong to. */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private static final AtomicLong NEXT_AID = new AtomicLong(300000000L);

    private AccountRoutes() {
    }

    /** Adds a user that can log in with name and password (and by SMS to mobile, if given). */
    public static User addUser(String accountName, String password, String mobile) {
        long aid = NEXT_AID.incrementAndGet();
        User user = new User(aid, "mid_" + aid, accountName, password, mobile);
        USERS.put(accountName, user);
        if (mobile != null && !mobile.isEmpty()) {
            USERS.put(mobile, user);
        }
        return user;
    }

    public static void register(StubServer s) {
        s.route(LOGIN_BY_PASSWORD, req -> {
            JSONObject body = new JSONObject(req.body);
            String account = decrypt(body.optString("account"));
            String password = decrypt(body.optString("password"));
            User user = account == null ? null : USERS.get(account);
            if (user == null || password == null || !user.password.equals(password)) {
                return error(RET_WRONG_PASSWORD, "账号或密码错误");
            }
            return ok(loginData(user));
        });
        s.route(CREATE_LOGIN_CAPTCHA, req -> {
            JSONObject body = new JSONObject(req.body);
            String mobile = decrypt(body.optString("mobile"));
            if (mobile == null || mobile.isEmpty()) {
                return error(-3006, "手机号格式错误");
            }
            String captcha = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
            CAPTCHAS.put(mobile, captcha);
            return ok(new JSONObject().put("action_type", USERS.containsKey(mobile) ? "login" : "register")
                    .put("is_new", !USERS.containsKey(mobile)).put("count", 60));
        });
        s.route(LOGIN_BY_MOBILE_CAPTCHA, req -> {
            JSONObject body = new JSONObject(req.body);
            String mobile = decrypt(body.optString("mobile"));
            String sent = mobile == null ? null : CAPTCHAS.get(mobile);
            if (sent == null || !sent.equals(body.optString("captcha"))) {
                return error(RET_WRONG_CAPTCHA, "验证码错误");
            }
            CAPTCHAS.remove(mobile);
            User user = USERS.get(mobile);
            if (user == null) {
                user = addUser(mobile, UUID.randomUUID().toString(), mobile);
            }
            return ok(loginData(user));
        });
        s.route(SESSION_VERIFY, AccountRoutes::session);
        s.route(GET_USER_INFO, AccountRoutes::session);
        s.route(LOGOUT, req -> {
            JSONObject body = new JSONObject(req.body);
            String token = body.optString("token");
            if (!body.optString("mid").equals(TOKENS.get(token))) {
                return error(RET_TOKEN_INVALID, "登录态失效，请重新登录");
            }
            TOKENS.remove(token);
            return ok(new JSONObject());
        });
        s.route(EXCHANGE_TOKEN, req -> {
            JSONObject body = new JSONObject(req.body);
            JSONObject src = body.optJSONObject("src_token");
            String mid = body.optString("mid");
            if (src == null || !mid.equals(TOKENS.get(src.optString("token")))) {
                return error(RET_TOKEN_INVALID, "登录态失效，请重新登录");
            }
            User user = byMid(mid);
            String token = issue(mid);
            return ok(new JSONObject()
                    .put("token", new JSONObject().put("token", token).put("token_type", body.optInt("dst_token_type")))
                    .put("user_info", userInfo(user))
                    .put("expire_in_seconds", 86400));
        });
        s.route(CREATE_ACTION_TICKET, req -> {
            JSONObject body = new JSONObject(req.body);
            if (!body.optString("mid").equals(TOKENS.get(body.optString("token")))) {
                return error(RET_TOKEN_INVALID, "登录态失效，请重新登录");
            }
            return ok(new JSONObject().put("ticket", "ticket_" + UUID.randomUUID())
                    .put("action_type", body.optString("action_type")));
        });
        s.route(SWITCH_STATUS, req -> ok(new JSONObject().put("switch_configs", new JSONArray()
                .put(new JSONObject().put("app_version", "").put("pwd_login", true).put("sms_login", true)))));
        s.route(BOX_CONFIG, req -> ok(new JSONObject().put("vals", "{}")));
        s.route(FP_EXT_LIST, req -> ok(new JSONObject().put("ext_list",
                new JSONArray().put("androidId").put("model").put("osVersion"))));
        s.route(FP_GET, req -> {
            JSONObject body = new JSONObject(req.body);
            String seed = body.optString("device_id") + body.optString("seed_id");
            String fp = String.format("%013x", seed.hashCode() & 0xfffffffffL) ;
            return ok(new JSONObject().put("device_fp", fp.substring(0, 13)).put("code", 200));
        });
        s.route(H5LOG_BATCH, req -> ok(new JSONObject()));
        s.route(EVENT_UPLOAD, req -> ok(new JSONObject()));
    }

    private static StubServer.Response session(StubServer.Request req) throws Exception {
        JSONObject body = new JSONObject(req.body);
        String mid = body.optString("mid");
        Object token = body.opt("token");
        String tokenStr = token instanceof JSONObject ? ((JSONObject) token).optString("token") : String.valueOf(token);
        if (!mid.equals(TOKENS.get(tokenStr))) {
            return error(RET_TOKEN_INVALID, "登录态失效，请重新登录");
        }
        return ok(new JSONObject().put("user_info", userInfo(byMid(mid))).put("need_realperson", false));
    }

    private static JSONObject loginData(User user) throws Exception {
        return new JSONObject()
                .put("token", new JSONObject().put("token", issue(user.mid)).put("token_type", 1))
                .put("user_info", userInfo(user))
                .put("login_ticket", "ticket_" + UUID.randomUUID())
                .put("need_realperson", false);
    }

    private static String issue(String mid) {
        String token = "v2_" + UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, mid);
        return token;
    }

    private static User byMid(String mid) {
        for (User user : USERS.values()) {
            if (user.mid.equals(mid)) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject userInfo(User user) throws Exception {
        JSONObject info = new JSONObject();
        if (user == null) {
            return info;
        }
        String mobile = user.mobile == null ? "" : user.mobile;
        return info.put("aid", user.aid).put("mid", user.mid).put("account_name", user.accountName)
                .put("area_code", mobile.isEmpty() ? "" : "+86")
                .put("mobile", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile)
                .put("email", "").put("is_email_verify", 0).put("realname", "").put("identity_code", "");
    }

    private static String decrypt(String base64) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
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
