// Stand-in for the login SDK's own account server paths behind its real-name change: the action
// ticket a signed-in account asks for with its game token, and the real-name change made under that
// ticket. Answers come from the request: a token no login server (LoginSdkRoutes, AccountRoutes)
// issued to that account gets no ticket, and a ticket this server did not issue for the change is
// answered as expired. The config's url ids point here:
//   ticketByToken -> TICKET_BY_TOKEN, modifyRealname -> MODIFY_REALNAME.
package stubserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class UserCenterRoutes {

    public static final String TICKET_BY_TOKEN = "/combo/api/ticketByToken";
    public static final String MODIFY_REALNAME = "/combo/api/modifyRealname";

    /** The server's answer to a ticket it does not know (the client asks for a new one). */
    public static final int RET_TICKET_EXPIRED = -276;

    /** Issued tickets to the action type they were asked for. */
    private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();

    private UserCenterRoutes() {
    }

    public static void register(StubServer s) {
        s.route(TICKET_BY_TOKEN, req -> {
            JSONObject body = body(req);
            String uid = body.optString("account_id");
            String token = body.optString("game_token");
            if (uid.isEmpty() || token.isEmpty() || !issued(uid, token)) {
                return error(-101, "token invalid");
            }
            String ticket = "mdk_ticket_" + UUID.randomUUID();
            TICKETS.put(ticket, body.optString("action_type"));
            return ok(new JSONObject().put("status", 1).put("ticket", ticket));
        });
        s.route(MODIFY_REALNAME, req -> {
            JSONObject body = body(req);
            if (!"modify_realname".equals(TICKETS.remove(body.optString("action_ticket")))) {
                return error(RET_TICKET_EXPIRED, "ticket expired");
            }
            // Name and card arrive RSA-encrypted (is_crypto); only their presence can be checked.
            if (body.optString("realname").isEmpty() || body.optString("identity_card").isEmpty()) {
                return error(-3504, "realname or identity empty");
            }
            return ok(new JSONObject().put("realname_operation", "None").put("realname", "").put("identity_card", ""));
        });
    }

    /** Whether the login SDK's server or the passport server issued token to uid. */
    private static boolean issued(String uid, String token) {
        if (token.equals(LoginSdkRoutes.TOKENS.get(uid))) {
            return true;
        }
        String mid = AccountRoutes.TOKENS.get(token);
        for (AccountRoutes.User user : AccountRoutes.USERS.values()) {
            if (user.mid.equals(mid) && uid.equals(String.valueOf(user.aid))) {
                return true;
            }
        }
        return false;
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
