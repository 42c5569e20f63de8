// Stand-in for the servers behind the agreement, notice and web pages (they can't be had here):
// the agreement pages and the agreement version check, the marketing agreement state, the notice
// page and its check, the web preload config and the hoyolink data upload. The config's url ids
// point here: compareProtocolVersion -> COMPARE_PROTOCOL, marketingAgreementInfo ->
// MARKETING_INFO, operateMarketingAgreement -> OPERATE_MARKETING, checkNotice -> NOTICE_CHECK,
// swConfig -> SW_CONFIG, checkPopImages / consumePopImage -> /combo/api/....
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WebRoutes {

    public static final String COMPARE_PROTOCOL = "/combo/agreement/compareProtocolVersion";
    public static final String MARKETING_INFO = "/combo/agreement/marketingAgreementInfo";
    public static final String OPERATE_MARKETING = "/combo/agreement/operate";
    public static final String NOTICE_PAGE = "/announcement/index.html";
    public static final String NOTICE_CHECK = "/combo/notice/check";
    public static final String DATA_UPLOAD = "/sdk/dataUpload";
    public static final String SW_CONFIG = "/combo/webview/swConfig";

    /** The agreement version the server publishes; a test may raise it to make an update. */
    public static volatile long agreementMajor = 1;
    public static volatile long agreementMinimum = 0;

    /** Marketing agreement choices recorded per uid ("ACCEPT" / "DENY"). */
    public static final Map<String, String> marketingChoices = new ConcurrentHashMap<>();

    private WebRoutes() {
    }

    public static void register(StubServer s) {
        // agreement pages: the app id and language travel in the fragment, so only the page is served
        s.route("user.vendor.example/", req -> html(200, "<html><body><h1>User Agreement</h1>"
                + "<p>Terms of service and privacy policy.</p></body></html>"));
        for (String key : new String[]{"userAgreementURL", "privacyPolicyURL", "minorsPolicyURL", "thirdPrivacyURL",
                "userAgreementV2", "privacyPolicyV2", "minorsPolicy", "thirdPrivacy",
                "bbsUserAgreementUrl", "bbsPrivacyAgreementUrl"}) {
            s.route("webstatic.example/sdk/" + key + "/index.html", req -> html(200,
                    "<html><body><h1>" + key + "</h1><p>Agreement text.</p></body></html>"));
        }
        s.route("act.community.example/community-h5/in-game/", req -> html(200,
                "<html><body><h1>Community Agreement</h1></body></html>"));

        s.route(COMPARE_PROTOCOL, req -> {
            String major = req.query.get("major");
            String minimum = req.query.get("minimum");
            if (major == null || minimum == null || req.query.get("app_id") == null) {
                return json(-1, "major, minimum and app_id are required", null);
            }
            boolean modified = Long.parseLong(major) != agreementMajor || Long.parseLong(minimum) != agreementMinimum;
            JSONObject ua = new JSONObject()
                    .put("appid", Long.parseLong(req.query.get("app_id").isEmpty() ? "0" : req.query.get("app_id")))
                    .put("language", req.query.getOrDefault("language", ""))
                    .put("major", agreementMajor)
                    .put("minimum", agreementMinimum);
            return json(0, "OK", new JSONObject().put("modified", modified).put("user_agreement", ua));
        });

        s.route(MARKETING_INFO, req -> {
            String uid = req.query.get("uid");
            String token = req.query.get("token");
            if (uid == null || uid.isEmpty() || token == null || token.isEmpty()) {
                return json(-100, "invalid token", null);
            }
            String choice = marketingChoices.get(uid);
            JSONObject agreement = new JSONObject()
                    .put("agreement_id", 1)
                    .put("agreement_version", 1)
                    .put("reason", choice == null ? "NEW_AGREEMENT" : "NONE")
                    .put("user_status", choice == null ? "UNKNOWN" : ("ACCEPT".equals(choice) ? "ACCEPTED" : "DENIED"))
                    .put("title", "Marketing Agreement")
                    .put("content_url", "https://user.vendor.example/marketing");
            return json(0, "OK", new JSONObject().put("agreements", new JSONArray().put(agreement)));
        });

        s.route(OPERATE_MARKETING, req -> {
            JSONObject body = new JSONObject(req.body.isEmpty() ? "{}" : req.body);
            String uid = body.optString("uid");
            String operation = body.optString("operation");
            if (uid.isEmpty() || body.optString("token").isEmpty()
                    || !("ACCEPT".equals(operation) || "DENY".equals(operation))) {
                return json(-1, "invalid operation", null);
            }
            marketingChoices.put(uid, operation);
            return json(0, "OK", new JSONObject());
        });

        // the notice page needs the language the SDK appends; without it the page is not found
        s.route(NOTICE_PAGE, req -> {
            String lang = req.query.get("lang");
            if (lang == null || lang.isEmpty()) {
                return html(404, "<html><body>no such notice</body></html>");
            }
            return html(200, "<html><body><h1>Notice (" + lang + ")</h1></body></html>");
        });

        // red point / pop notice check: a game that has never been told its region gets no alert
        s.route(NOTICE_CHECK, req -> {
            if (req.query.getOrDefault("game_biz", "").isEmpty()) {
                return json(-1, "game_biz is required", null);
            }
            boolean hasRegion = !req.query.getOrDefault("region", "").isEmpty();
            return json(0, "OK", new JSONObject()
                    .put("remind", hasRegion)
                    .put("alert", hasRegion)
                    .put("extra_remind", false)
                    .put("alert_id", hasRegion ? "1" : "0"));
        });

        // picture pop-ups: none are scheduled, and a picture the server never sent cannot be consumed
        s.route("/combo/api/checkPopImages", req -> req.query.getOrDefault("game_biz", "").isEmpty()
                ? json(-1, "game_biz is required", null)
                : json(0, "OK", new JSONObject().put("list", new JSONArray())));
        s.route("/combo/api/consumePopImage", req -> json(-1, "no such picture: " + req.query.get("pic_id"), null));

        // web preload config: nothing to preload for any known biz
        s.route(SW_CONFIG, req -> {
            String biz = req.query.get("biz");
            if (biz == null || biz.isEmpty()) {
                return json(-1, "biz is required", null);
            }
            return json(0, "OK", new JSONObject().put("vals", new JSONObject()
                    .put("enable", false).put("url", "")));
        });

        s.route(DATA_UPLOAD, req -> {
            JSONObject body;
            try {
                body = new JSONObject(req.body);
            } catch (Exception e) {
                return json(-1, "body is not json", null);
            }
            if (body.optString("eventName").isEmpty()) {
                return json(-1, "eventName is required", null);
            }
            return json(0, "OK", null);
        });
    }

    private static StubServer.Response json(int retcode, String message, JSONObject data) throws Exception {
        JSONObject out = new JSONObject().put("retcode", retcode).put("message", message);
        out.put("data", data == null ? JSONObject.NULL : data);
        return new StubServer.Response(200, out.toString());
    }

    private static StubServer.Response html(int status, String body) {
        StubServer.Response response = new StubServer.Response(status, body);
        response.contentType = "text/html; charset=utf-8";
        return response;
    }
}
