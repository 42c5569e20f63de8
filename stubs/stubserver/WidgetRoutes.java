// Stand-in for the game-record server's widget endpoints (they can't be had here): it answers the
// record and calendar widgets from the request's cookie and role, and the background list.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Set;

public final class WidgetRoutes {

    public static final String RECORD = "/combo/api/widget_get_widget";
    public static final String CALENDAR = "/combo/api/widget_get_act_calender_widget";
    public static final String AVATAR_LIST = "/combo/api/widget_get_widget_avatar_list";

    /** The servers (regions) this stand-in holds roles on; any other one fails inside the server. */
    private static final Set<String> SERVERS = Set.of("prod_gf_cn", "prod_qd_cn");

    private static final int MAX_STAMINA = 240;

    private WidgetRoutes() {
    }

    public static void register(StubServer s) {
        s.route(RECORD, req -> roleAnswer(req, false));
        s.route(CALENDAR, req -> roleAnswer(req, true));
        s.route(AVATAR_LIST, req -> {
            String lang = req.headers.getOrDefault("x-rpc-language", "");
            JSONArray list = new JSONArray().put(new JSONObject()
                    .put("item_id", "1001").put("item_name", "bg-1001-" + lang)
                    .put("avatar_base_type", "Knight").put("damage_type", "Ice").put("rarity", 5)
                    .put("border_color", "#2A1845").put("background_pic", "").put("icon_url", ""));
            return json(0, "OK", new JSONObject().put("avatar_list", list));
        });
    }

    /**
     * Signed out (no account id or cookie token in the cookie) gives 10001; a role id that is not a
     * number gives 10110 (no such role); a server not held here gives 500. Otherwise the role's
     * stamina: its id modulo 241, with the time until it is full at 6 minutes a point.
     */
    private static StubServer.Response roleAnswer(StubServer.Request req, boolean calendar) throws Exception {
        String cookie = req.headers.getOrDefault("cookie", "");
        if (cookieValue(cookie, "account_id_v2").isEmpty() || cookieValue(cookie, "cookie_token_v2").isEmpty()) {
            return json(10001, "Please login", null);
        }
        String roleId = req.query.getOrDefault("role_id", "");
        String server = req.query.getOrDefault("server", "");
        if (!SERVERS.contains(server)) {
            return new StubServer.Response(500, "{\"retcode\":-1,\"message\":\"internal error\"}");
        }
        if (!roleId.matches("\\d+")) {
            return json(10110, "no role", null);
        }
        int stamina = (int) (Long.parseLong(roleId) % (MAX_STAMINA + 1));
        JSONObject staminaInfo = new JSONObject()
                .put("current_stamina", stamina)
                .put("max_stamina", MAX_STAMINA)
                .put("stamina_recover_time", (MAX_STAMINA - stamina) * 360)
                .put("current_reserve_stamina", 0)
                .put("is_reserve_stamina_full", false);
        JSONObject calendarV2 = new JSONObject()
                .put("card_pool_list", new JSONArray())
                .put("activity_list", new JSONArray())
                .put("extra_info_map", new JSONObject());
        JSONObject data = calendar
                ? new JSONObject().put("base_info", staminaInfo)
                : staminaInfo;
        data.put("activity_calendar_v2", calendarV2);
        return json(0, "OK", data);
    }

    private static String cookieValue(String cookie, String name) {
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1].trim();
            }
        }
        return "";
    }

    private static StubServer.Response json(int retcode, String message, JSONObject data) throws Exception {
        JSONObject body = new JSONObject().put("retcode", retcode).put("message", message);
        if (data != null) {
            body.put("data", data);
        }
        return new StubServer.Response(200, body.toString());
    }
}
