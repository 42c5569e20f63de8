// Stand-in for the passport account server the account SDK (com.landaren.platform.account.sdk)
// talks to, and for the services that SDK reports to (device fingerprint, h5log, event upload,
// box config). Answers come from the request: the account and password (RSA-encrypted by the SDK
// with the public key matching PRIVATE_KEY here) must match a user in USERS, a phone login needs
// the captcha last sent to that number (each is sent through StubServer.sendSms), and session
// calls need a token this server issued (in the body or in the cookie). A one-click login takes a
// Shanyan token, which the service exchanges for the number (a new number gets a new account); a
// TapTap login takes a token the TapTap service issued, and signs in the user its open id is linked
// to in LINKS (an unlinked one gets -3304, bind a phone first). Logins whose proof can't be had
// here (the TapTap phone binding, douyin, risk checks) are refused. A login of a user in
// REALNAME_REQUIRED asks for a real name, which addRealname records against the action ticket it
// was given.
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
    /** The same upload in the test envs (PorteInfo.dataUploadUrl). */
    public static final String EVENT_UPLOAD_TEST = "/client/event/upload";

    public static final String GET_TOKEN_BY_GAME_TOKEN = "/account/ma-cn-session/app/getTokenByGameToken";
    public static final String GET_TOKEN_BY_STOKEN = "/account/ma-cn-session/app/getTokenBySToken";
    public static final String USER_INFO_BY_COOKIE_TOKEN = "/account/ma-cn-session/app/getUserInfoByCookieToken";
    public static final String USER_INFO_BY_LTOKEN = "/account/ma-cn-session/app/getUserInfoByLToken";
    public static final String COOKIE_TOKEN_BY_STOKEN = "/account/ma-cn-session/app/getCookieAccountInfoBySToken";
    public static final String LTOKEN_BY_STOKEN = "/account/ma-cn-session/app/getLTokenBySToken";
    public static final String CROSS_LOGIN_TOKEN = "/account/ma-cn-session/app/createCrossLoginToken";
    public static final String CROSS_LOGIN_TOKEN_BY_GAME_TOKEN = "/account/ma-cn-session/app/createCrossLoginTokenByGameToken";
    public static final String SCAN_QR_LOGIN = "/account/ma-cn-passport/app/scanQRLogin";
    public static final String CONFIRM_QR_LOGIN = "/account/ma-cn-passport/app/confirmQRLogin";
    public static final String CANCEL_QR_LOGIN = "/account/ma-cn-passport/app/cancelQRLogin";
    public static final String ADD_REALNAME = "/account/ma-cn-passport/passport/addRealname";
    public static final String GET_REALNAME_INFO = "/account/ma-cn-passport/app/getRealnameInfo";
    public static final String CREATE_AUTH_TICKET = "/account/ma-cn-passport/app/createAuthTicket";
    public static final String LOGIN_BY_AUTH_TICKET = "/account/ma-cn-passport/app/loginByAuthTicket";
    public static final String AUTH_LOGIN_CONFIG = "/account/ma-cn-passport/app/getAuthLoginConfig";
    public static final String LOGIN_BY_FLASH = "/account/ma-cn-passport/app/loginByFlash";
    public static final String LOGIN_BY_THIRDPARTY = "/account/ma-cn-passport/app/loginByThirdparty";
    /** Logins whose proof can't be had here (third-party phone binding, douyin): refused. */
    public static final String[] UNAVAILABLE_LOGINS = {
            "/account/ma-cn-passport/app/loginByThirdpartyBindMobileTicket",
            "/account/ma-cn-passport/app/createThirdpartyBindMobileActionTicket",
            "/account/ma-cn-passport/app/preLoginByDouYinFlash",
            "/account/ma-cn-passport/app/loginByDouYinFlash",
            "/account/ma-cn-passport/app/getGameCodeByDouYinCloud",
            "/account/ma-cn-passport/app/reactivateAccount",
            "/account/ma-cn-verifier/app/markRiskAction",
            "/account/ma-cn-verifier/app/checkRiskVerified",
            "/account/ma-cn-verifier/app/createBySmartCaptchaTicket",
            "/account/ma-cn-verifier/app/checkSmartCaptcha",
    };

    /** The server's wrong-account-or-password answer. */
    public static final int RET_WRONG_PASSWORD = -3208;
    /** The server's wrong-captcha answer. */
    public static final int RET_WRONG_CAPTCHA = -3205;
    public static final int RET_TOKEN_INVALID = -100;

    /** Private half of the key the SDK encrypts account fields with. */
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgFJOxCXDYllOaUpiMRVbB+hBEnbEkAfzJBL4Z+nbLOHUkVYCbK7zApx+ODK8FWIhR9Fq/lHvdmrNHkbs1VFv29WdEnkYvDlAijzGqUf8YHargZLQTNdB0Xxkacscy+DBkpYvlkJH0dEc15VpOIq97dWI6uXMXg1ndvE77d3X5ZJ6PTx3+nkInVJUGPBxSUJiPRQb9utkAkAT5Uo+sQ4JbEUKPBTZtYN17nbgAJwu+/dcMzKJ+/aLQZ+kD+zRhcvBUsAIepEa29Hlb0Ji3WifA3zr3O9UH/3Oh1yp36V8ACZOZdV4igXGSePTOYbaE8GyPQ8B6g+BCMzR+/AvEa+zMtUuIGCat/5tYuW/ePxD8VBQJJX9ZSwBgx99unef9FBpPKMtWnoHpSOPUCxyqhAsnxL/OTtXqttepORhcA/ctfwzyF27Tw/Sky+3BDpMGAovq2YIsUFleUAM9qGpLN5z4ytY57J9vH08p8BR1I17xeo+/cIeVIYp9xoJwzOj/fRmOCBgK2kvarvGji2D0VJTC3wjy0MCYJHkNR9IoI9Ibu27OfdgxdWn14udpRC1MnQ7tcs7/y5twaFp7W7I3clerFoeciq4K0UIg0JJ0Hg2bnrYN6XVy9JRCMIPF4muX+lpNleu9UUnUTXWzBcr4Lh8iTE+/fts8/mZrNCL6ySWIe/LLlepIxj0dlW3GvGf1vS7jDoIfWDekdRStbRNYPMpkRnfyTbV1Nt0AA8z2WJs0Fp3eA3WVXgoEZKsu1ew9gjWp8JDjWtkgMEW4I4Rhug/7LtaODo4rboZvSOYLC=";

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
    /** Tickets of scanned QR codes to the mid that scanned them. */
    public static final Map<String, String> QR_TICKETS = new ConcurrentHashMap<>();
    /** Tickets of QR logins a scanning user confirmed, to that user's mid. */
    public static final Map<String, String> QR_CONFIRMED = new ConcurrentHashMap<>();
    /** Auth tickets to the mid that made them. */
    public static final Map<String, String> AUTH_TICKETS = new ConcurrentHashMap<>();
    /** Real names set per mid. */
    public static final Map<String, String> REALNAMES = new ConcurrentHashMap<>();
    /** Mids whose login asks for a real name first, until one is added. Tests may add to it. */
    public static final java.util.Set<String> REALNAME_REQUIRED = ConcurrentHashMap.newKeySet();
    /** TapTap open ids linked to a user's mid. Tests may add to it. */
    public static final Map<String, String> LINKS = new ConcurrentHashMap<>();
    /** Action tickets issued to the mid they belong to. */
    private static final Map<String, String> ACTION_TICKETS = new ConcurrentHashMap<>();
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
            StubServer.sendSms(mobile, captcha);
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
        s.route(LOGIN_BY_FLASH, req -> {
            String mobile = com.chuanglan.shanyan_sdk.OneKeyLoginManager.numberOf(new JSONObject(req.body).optString("flash_token"));
            if (mobile == null) {
                return error(-3003, "ticket or token invalid");
            }
            User user = USERS.get(mobile);
            if (user == null) {
                user = addUser(mobile, UUID.randomUUID().toString(), mobile);
            }
            return ok(loginData(user));
        });
        s.route(LOGIN_BY_THIRDPARTY, req -> {
            JSONObject body = new JSONObject(req.body);
            JSONObject token = new JSONObject(new String(Base64.getDecoder().decode(body.optString("token")), StandardCharsets.UTF_8));
            String openId = "tp".equals(body.optString("thirdparty_type")) ? com.taptap.sdk.login.TapTapLogin.profile(
                    token.optString("client_id"), token.optString("kid"), token.optString("mac_key")) : null;
            if (openId == null) {
                return error(-3003, "ticket or token invalid");
            }
            User user = byMid(LINKS.get(openId));
            if (user == null) {
                return error(-3304, "该TapTap账号未绑定");
            }
            JSONObject data = loginData(user);
            data.getJSONObject("user_info").put("links", new JSONArray().put(new JSONObject()
                    .put("thirdparty", "tp").put("union_id", openId).put("nickname", "TapTap " + openId.substring(0, 6))));
            return ok(data);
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
            String ticket = "ticket_" + UUID.randomUUID();
            ACTION_TICKETS.put(ticket, body.optString("mid"));
            // the same ticket under both names callers read: "ticket" (add real name) and
            // "action_ticket" (bind pages, first real-name page)
            return ok(new JSONObject().put("ticket", ticket).put("action_ticket", ticket)
                    .put("action_type", body.optString("action_type")));
        });
        s.route(GET_TOKEN_BY_GAME_TOKEN, req -> {
            JSONObject body = new JSONObject(req.body);
            String mid = TOKENS.get(body.optString("game_token"));
            User user = mid == null ? null : byMid(mid);
            if (user == null || user.aid != body.optLong("account_id")) {
                return error(RET_TOKEN_INVALID, "登录态失效，请重新登录");
            }
            return ok(sessionData(user));
        });
        s.route(GET_TOKEN_BY_STOKEN, req -> {
            Map<String, String> cookie = cookie(req);
            User user = byMid(TOKENS.get(cookie.getOrDefault("stoken", "")));
            if (user == null || !String.valueOf(user.aid).equals(cookie.get("stuid"))) {
                return error(RET_TOKEN_INVALID, "登录态失效，请重新登录");
            }
            return ok(sessionData(user));
        });
        for (String path : new String[]{USER_INFO_BY_COOKIE_TOKEN, USER_INFO_BY_LTOKEN}) {
            s.route(path, req -> {
                User user = cookieUser(req, "cookie_token_v2", "cookie_token", "ltoken_v2", "ltoken");
                return user == null ? error(RET_TOKEN_INVALID, "登录态失效，请重新登录")
                        : ok(new JSONObject().put("user_info", userInfo(user)).put("need_realperson", false));
            });
        }
        s.route(COOKIE_TOKEN_BY_STOKEN, req -> {
            User user = cookieUser(req, "stoken");
            return user == null ? error(RET_TOKEN_INVALID, "登录态失效，请重新登录")
                    : ok(new JSONObject().put("cookie_token", issue(user.mid)));
        });
        s.route(LTOKEN_BY_STOKEN, req -> {
            User user = cookieUser(req, "stoken");
            return user == null ? error(RET_TOKEN_INVALID, "登录态失效，请重新登录")
                    : ok(new JSONObject().put("ltoken", issue(user.mid)));
        });
        s.route(CROSS_LOGIN_TOKEN, req -> {
            User user = cookieUser(req, "stoken");
            return user == null ? error(RET_TOKEN_INVALID, "登录态失效，请重新登录")
                    : ok(new JSONObject().put("url", "https://user.example/cross?ticket=" + issue(user.mid)));
        });
        s.route(CROSS_LOGIN_TOKEN_BY_GAME_TOKEN, req -> {
            JSONObject body = new JSONObject(req.body);
            User user = byMid(TOKENS.get(body.optString("game_token")));
            return user == null ? error(RET_TOKEN_INVALID, "登录态失效，请重新登录")
                    : ok(new JSONObject().put("url", "https://user.example/cross?ticket=" + issue(user.mid)));
        });
        s.route(SCAN_QR_LOGIN, req -> {
            User user = cookieUser(req, "stoken");
            if (user == null) {
                return error(RET_TOKEN_INVALID, "登录态失效，请重新登录");
            }
            String ticket = new JSONObject(req.body).optString("ticket");
            if (ticket.isEmpty()) {
                return error(-3501, "二维码已过期");
            }
            QR_TICKETS.put(ticket, user.mid);
            // The app named in this answer is fixed here, whatever ticket was scanned, where the
            // real service names the app that made the QR code.
            return ok(new JSONObject().put("app_id", "4").put("app_name", "game").put("client_type", 2));
        });
        s.route(CONFIRM_QR_LOGIN, req -> {
            User user = cookieUser(req, "stoken");
            String ticket = new JSONObject(req.body).optString("ticket");
            if (user == null || !user.mid.equals(QR_TICKETS.get(ticket))) {
                return error(-3501, "二维码已过期");
            }
            QR_TICKETS.remove(ticket);
            QR_CONFIRMED.put(ticket, user.mid);
            return ok(new JSONObject());
        });
        s.route(CANCEL_QR_LOGIN, req -> {
            User user = cookieUser(req, "stoken");
            if (user == null) {
                return error(RET_TOKEN_INVALID, "登录态失效，请重新登录");
            }
            QR_TICKETS.remove(new JSONObject(req.body).optString("ticket"));
            return ok(new JSONObject());
        });
        s.route(ADD_REALNAME, req -> {
            JSONObject body = new JSONObject(req.body);
            String name = decrypt(body.optString("realname"));
            String id = decrypt(body.optString("identity_card"));
            if (name == null || name.isEmpty() || id == null || (id.length() != 18 && id.length() != 15)) {
                return error(-3301, "实名信息格式错误");
            }
            User user = byMid(ACTION_TICKETS.remove(body.optString("action_ticket")));
            if (user == null) {
                return error(-3003, "action ticket invalid");
            }
            // The identity can't be checked against a registry here: a well-formed one is taken.
            REALNAMES.put(user.mid, name);
            return ok(loginData(user));
        });
        s.route(GET_REALNAME_INFO, req -> {
            JSONObject body = new JSONObject(req.body);
            String mid = body.optString("mid");
            if (!mid.equals(TOKENS.get(body.optString("token")))) {
                return error(RET_TOKEN_INVALID, "登录态失效，请重新登录");
            }
            return ok(new JSONObject().put("realname", REALNAMES.getOrDefault(mid, "")).put("identity_card", ""));
        });
        // Every auth key is refused as unknown here, so no auth-key login config is ever served,
        // unlike the real service, which answers with the config of a key it knows.
        s.route(AUTH_LOGIN_CONFIG, req -> error(-3401, "auth key " + req.query.getOrDefault("auth_key", "") + " unknown"));
        s.route(CREATE_AUTH_TICKET, req -> {
            JSONObject body = new JSONObject(req.body);
            String mid = body.optString("mid");
            if (!mid.equals(TOKENS.get(body.optString("token")))) {
                return error(RET_TOKEN_INVALID, "登录态失效，请重新登录");
            }
            String ticket = "auth_" + UUID.randomUUID();
            AUTH_TICKETS.put(ticket, mid);
            return ok(new JSONObject().put("ticket", ticket));
        });
        s.route(LOGIN_BY_AUTH_TICKET, req -> {
            User user = byMid(AUTH_TICKETS.remove(new JSONObject(req.body).optString("ticket")));
            return user == null ? error(-3003, "auth ticket invalid") : ok(loginData(user));
        });
        for (String path : UNAVAILABLE_LOGINS) {
            s.route(path, req -> error(-3003, "ticket or token invalid"));
        }
        // A fixed answer: password and SMS login are switched on for every app version here,
        // whereas the real service returns the switches configured for the app.
        s.route(SWITCH_STATUS, req -> ok(new JSONObject().put("switch_configs", new JSONArray()
                .put(new JSONObject().put("app_version", "").put("pwd_login", true).put("sms_login", true)))));
        // The box config is always empty here, while the real service returns the values
        // configured for the game.
        s.route(BOX_CONFIG, req -> ok(new JSONObject().put("vals", "{}")));
        // The list of device fields is fixed to these three here, where the real fingerprint
        // service sends the list it is configured to collect.
        s.route(FP_EXT_LIST, req -> ok(new JSONObject().put("ext_list",
                new JSONArray().put("androidId").put("model").put("osVersion"))));
        s.route(FP_GET, req -> {
            JSONObject body = new JSONObject(req.body);
            String seed = body.optString("device_id") + body.optString("seed_id");
            String fp = String.format("%013x", seed.hashCode() & 0xfffffffffL) ;
            return ok(new JSONObject().put("device_fp", fp.substring(0, 13)).put("code", 200));
        });
        // No data: the APM monitor and the combo trace read the answer's data as a string, the h5log module only its status.
        s.route(H5LOG_BATCH, req -> ok(null));
        s.route(EVENT_UPLOAD, req -> ok(new JSONObject()));
        s.route(EVENT_UPLOAD_TEST, req -> ok(new JSONObject()));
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

    private static JSONObject sessionData(User user) throws Exception {
        return new JSONObject()
                .put("token", new JSONObject().put("token", issue(user.mid)).put("token_type", 1))
                .put("user_info", userInfo(user))
                .put("need_realperson", false);
    }

    /** The cookie header as name to value. */
    private static Map<String, String> cookie(StubServer.Request req) {
        Map<String, String> cookie = new java.util.HashMap<>();
        for (String part : req.headers.getOrDefault("cookie", "").split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                cookie.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return cookie;
    }

    /** The user whose token one of the named cookies carries, or null. */
    private static User cookieUser(StubServer.Request req, String... names) {
        Map<String, String> cookie = cookie(req);
        for (String name : names) {
            String mid = TOKENS.get(cookie.getOrDefault(name, ""));
            if (mid != null) {
                return byMid(mid);
            }
        }
        return null;
    }

    private static JSONObject loginData(User user) throws Exception {
        return new JSONObject()
                .put("token", new JSONObject().put("token", issue(user.mid)).put("token_type", 1))
                .put("user_info", userInfo(user))
                .put("login_ticket", "ticket_" + UUID.randomUUID())
                .put("need_realperson", false)
                .put("realname_info", realNameInfo(user));
    }

    /** Asks for a real name when the user must add one: the form's answer carries this ticket. */
    private static JSONObject realNameInfo(User user) throws Exception {
        if (!REALNAME_REQUIRED.contains(user.mid) || REALNAMES.containsKey(user.mid)) {
            return new JSONObject().put("required", false);
        }
        String ticket = "ticket_" + UUID.randomUUID();
        ACTION_TICKETS.put(ticket, user.mid);
        return new JSONObject().put("required", true).put("action_type", "add_realname").put("action_ticket", ticket);
    }

    /**
     * Tokens issued here never lapse and stay valid until logout removes that one token, though
     * exchangeToken reports 86400 seconds, unlike the real server's, which expire. Each kind
     * (stoken, ltoken, cookie token, game token) is kept in the same map, so any issued token
     * passes a check that names another kind.
     */
    private static String issue(String mid) {
        String token = "v2_" + UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, mid);
        return token;
    }

    private static User byMid(String mid) {
        if (mid == null) {
            return null;
        }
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
                .put("email", "").put("is_email_verify", 0).put("realname", REALNAMES.getOrDefault(user.mid, ""))
                .put("identity_code", REALNAMES.containsKey(user.mid) ? "1****************1" : "");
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
