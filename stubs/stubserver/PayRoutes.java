// Stand-in for the billing servers the pay module talks to (they can't be had here): the game
// server's order creation and order check, and the pay platform's cashier API (pay channel list,
// checkout, order state, QR token). Orders are unpaid unless a test's own call to markPaid sets one
// paid; nothing else here marks an order paid. The config's url ids point here:
//   createOrder -> CREATE_ORDER, payCheckOrder -> CHECK_ORDER; the cashier API is the pay
//   platform's own base path (CASHIER_API + listPayPlat, checkout, check, token) on any host.
// Each pay channel's icon is a plain placeholder drawn here: a disc in the channel's colour.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class PayRoutes {

    public static final String CREATE_ORDER = "/mdk/pay/api/createOrder";
    public static final String CHECK_ORDER = "/mdk/pay/api/checkOrder";
    public static final String CASHIER_API = "/plutus/api/v2/";
    public static final String ICONS = "/plutus/icons/";
    /** The pay channels the cashier lists, with their icons' colours. */
    private static final Map<String, Integer> ICON_COLOURS = Map.of(
            "alipay", 0x1677FF, "wechatpay", 0x07C160, "virtual_dqr_pay", 0xF5A623);

    /** The billing service's answer for a session token it does not know. */
    public static final int TOKEN_INVALID = 1001;
    /** The billing service's answer for an order it refuses (no goods, no amount). */
    public static final int ORDER_INVALID = 3002;

    /** One order the server created. */
    public static final class Order {
        public final String orderNo;
        public final String account;
        public final String goodsId;
        public final String amount;
        public final String sessionToken;
        public volatile boolean paid;

        Order(String orderNo, String account, String goodsId, String amount, String sessionToken) {
            this.orderNo = orderNo;
            this.account = account;
            this.goodsId = goodsId;
            this.amount = amount;
            this.sessionToken = sessionToken;
        }
    }

    /** Orders by order number. */
    public static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, Order> BY_SESSION = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ORDER = new AtomicLong(5000000001L);

    private PayRoutes() {
    }

    /** A test's own call: the player has paid this order. */
    public static void markPaid(String orderNo) {
        Order order = ORDERS.get(orderNo);
        if (order == null) {
            throw new IllegalArgumentException("no such order: " + orderNo);
        }
        order.paid = true;
    }

    /** Creates an order as the game server would for this account; the cashier then pays it. */
    public static Order createOrder(String account, String goodsId, String amount) {
        String orderNo = String.valueOf(NEXT_ORDER.getAndIncrement());
        String session = Base64.getUrlEncoder().withoutPadding().encodeToString(
                (orderNo + "." + account + "." + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
        Order order = new Order(orderNo, account, goodsId, amount, session);
        ORDERS.put(orderNo, order);
        BY_SESSION.put(session, order);
        return order;
    }

    public static void register(StubServer s) {
        s.route(CREATE_ORDER, req -> {
            JSONObject body = new JSONObject(req.body);
            JSONObject who = body.optJSONObject("who");
            JSONObject order = body.optJSONObject("order");
            String account = who == null ? "" : who.optString("account");
            String token = who == null ? "" : who.optString("token");
            String known = LoginSdkRoutes.TOKENS.get(account);
            if (account.isEmpty() || token.isEmpty() || (known != null && !known.equals(token))) {
                return error(-101, "account token invalid");
            }
            String goodsId = order == null ? "" : order.optString("goods_id");
            long amount = order == null ? 0 : order.optLong("amount", 0);
            if (goodsId.isEmpty() || amount <= 0 || body.optString("sign").isEmpty()) {
                return error(ORDER_INVALID, "order invalid");
            }
            Order created = createOrder(account, goodsId, String.valueOf(amount));
            return ok(new JSONObject()
                    .put("order_no", created.orderNo)
                    .put("goods_id", goodsId)
                    .put("currency", order.optString("currency", "CNY"))
                    .put("amount", created.amount)
                    .put("account", account)
                    .put("encode_order", "")
                    .put("foreign_serial", "")
                    .put("create_time", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("session_token", created.sessionToken)
                    .put("notice_amount", "0")
                    .put("display_dont_show_again", false));
        });
        s.route(CHECK_ORDER, req -> {
            Order order = ORDERS.get(new JSONObject(req.body).optString("order_no"));
            if (order == null) {
                return error(ORDER_INVALID, "order not found");
            }
            return ok(new JSONObject().put("order_no", order.orderNo).put("status", order.paid ? 900 : 1));
        });
        s.route(CASHIER_API + "listPayPlat", req -> {
            if (session(req) == null) {
                return error(TOKEN_INVALID, "payment token invalid");
            }
            JSONArray plats = new JSONArray()
                    .put(plat(req.host, "alipay", "alipay", "Alipay", true))
                    .put(plat(req.host, "wechatpay", "wechatpay", "WeChat Pay", false));
            JSONObject qr = plat(req.host, "virtual_dqr_pay", "virtual_dqr_pay", "Scan to pay", false);
            qr.put("distinct_qr_code_pay_info", new JSONObject().put("pay_plats", new JSONArray()
                    .put(plat(req.host, "alipay", "alipay", "Alipay", false))
                    .put(plat(req.host, "wechatpay", "wechatpay", "WeChat Pay", false))));
            plats.put(qr);
            return ok(new JSONObject()
                    .put("is_new_user", false)
                    .put("selected_pay_type", "")
                    .put("fold_other", false)
                    .put("fold_other_final", false)
                    .put("pay_plats", plats)
                    .put("expand_mixed_qrcode", false)
                    .put("expand_mixed_qrcode_final", false)
                    .put("use_official_qrcode", false)
                    .put("pay_ability", "app_pay"));
        });
        for (Map.Entry<String, Integer> icon : ICON_COLOURS.entrySet()) {
            s.route(ICONS + icon.getKey() + ".png", req -> {
                java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_ARGB);
                java.awt.Graphics2D g = image.createGraphics();
                g.setColor(new java.awt.Color(icon.getValue()));
                g.fillOval(0, 0, 48, 48);
                g.dispose();
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(image, "png", png);
                StubServer.Response response = new StubServer.Response(200, "");
                response.contentType = "image/png";
                response.body = png.toByteArray();
                return response;
            });
        }
        s.route(CASHIER_API + "checkout", req -> {
            Order order = session(req);
            if (order == null) {
                return error(TOKEN_INVALID, "payment token invalid");
            }
            if (order.paid) {
                return error(3004, "order already paid");
            }
            JSONObject payment = new JSONObject(req.body).optJSONObject("payment");
            String payPlat = payment == null ? "" : payment.optString("pay_plat");
            String payType = payment == null ? "" : payment.optString("pay_type");
            if (payPlat.isEmpty() || payType.isEmpty()) {
                return error(1000, "payment param invalid");
            }
            return ok(new JSONObject()
                    .put("channel_order_no", false)
                    .put("method", payPlat + "_" + payType)
                    .put("order_no", "P" + order.orderNo)
                    .put("params", "out_trade_no=P" + order.orderNo + "&total_amount=" + order.amount)
                    .put("product_id", order.goodsId)
                    .put("url", "")
                    .put("pay_ability", "app_pay"));
        });
        s.route(CASHIER_API + "check", req -> {
            Order order = session(req);
            if (order == null) {
                return error(TOKEN_INVALID, "payment token invalid");
            }
            if (!order.orderNo.equals(req.query.get("biz_order_no"))) {
                return error(3002, "order invalid");
            }
            return ok(new JSONObject().put("status", order.paid ? "CheckStatusSuccess" : "CheckStatusUnpaid"));
        });
        s.route(CASHIER_API + "token", req -> {
            Order order = session(req);
            if (order == null) {
                return error(TOKEN_INVALID, "payment token invalid");
            }
            JSONObject meta = new JSONObject(new String(Base64.getDecoder().decode(
                    new JSONObject(req.body).optString("meta")), StandardCharsets.UTF_8));
            if (meta.optJSONArray("pay_plats") == null || meta.getJSONArray("pay_plats").length() == 0) {
                return error(1000, "no pay plats");
            }
            return ok(new JSONObject()
                    .put("duration", 300)
                    .put("expire", System.currentTimeMillis() / 1000 + 300)
                    .put("token", Long.parseLong(order.orderNo) * 10));
        });
    }

    private static Order session(StubServer.Request req) throws Exception {
        String token = req.headers.get("X-Rpc-Payment_Token");
        return token == null ? null : BY_SESSION.get(java.net.URLDecoder.decode(token, "UTF-8"));
    }

    private static JSONObject plat(String host, String payPlat, String payType, String name, boolean recommend) throws Exception {
        return new JSONObject()
                .put("is_recommend", recommend)
                .put("market_word", "")
                .put("pay_plat", payPlat)
                .put("pay_type", payType)
                .put("pay_type_icon_url", "https://" + host + ICONS + payType + ".png")
                .put("pay_type_name", name)
                .put("market_id", "")
                .put("use_market", false)
                .put("merchant_info", new JSONObject().put("merchant_id", "m1").put("mini_program_id", "")
                        .put("official_account_id", ""))
                .put("real_cashier_id", "")
                .put("use_official_qrcode", false)
                .put("desc", "")
                .put("fold", false)
                .put("pay_ability", "app_pay");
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
