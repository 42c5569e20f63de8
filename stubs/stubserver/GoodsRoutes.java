// Stand-in for the combo server's product paths (they can't be had here): the price tiers the
// product list reads (the caller's country and currency with the tiers' version, then the tiers in
// one currency) and the goods platform's list (from the goods server, filtered by the request, or
// the whole list the CDN keeps). Answers come from the request and the small tables below; a
// currency the tables lack gets no tiers (the client then asks again in CNY) and no goods. The
// config's url ids point here:
//   getCurrencyAndCountryByIP -> CURRENCY_BY_IP, listPriceTierV2 -> PRICE_TIERS,
//   listGoods -> GOODS, listGoodsCDN -> GOODS_CDN.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GoodsRoutes {

    public static final String CURRENCY_BY_IP = "/combo/api/getCurrencyAndCountryByIP";
    public static final String PRICE_TIERS = "/combo/api/listPriceTierV2";
    public static final String GOODS = "/combo/api/listGoods";
    public static final String GOODS_CDN = "/combo/api/listGoodsCDN";

    /** The goods server's answer for a currency it does not sell in. */
    public static final int RET_CURRENCY_UNSUPPORTED = 4001;

    /** The version of the tier table below; it changes whenever the table does. */
    public static final String TIER_VERSION = "20260101";

    /** Each currency's country and symbol. */
    private static final Map<String, String[]> CURRENCIES = Map.of(
            "CNY", new String[]{"CN", "¥"},
            "USD", new String[]{"US", "$"});

    /** Price tiers: tier id, then its price in hundredths per currency (CNY, USD). */
    private static final Object[][] TIERS = {
            {"Tier_1", 600, 99},
            {"Tier_2", 3000, 499},
            {"Tier_3", 6800, 999},
    };

    /** Goods: id, name, type, item id, price tier, level needed, gems or VIP days it gives. */
    private static final Object[][] GOODS_TABLE = {
            {"10001", "60 Gems", "virtual_currency", "gem_60", "Tier_1", 0, 60},
            {"10002", "300 Gems", "virtual_currency", "gem_300", "Tier_2", 0, 300},
            {"20001", "Monthly Pass", "vip", "vip_30d", "Tier_2", 5, 30},
            {"30001", "Battle Pass", "bp", "bp_premium", "Tier_3", 10, 0},
    };

    private GoodsRoutes() {
    }

    public static void register(StubServer s) {
        // Every caller is on this machine, whose address the stand-in places in China.
        s.route(CURRENCY_BY_IP, req -> ok(new JSONObject().put("country", "CN").put("currency", "CNY")
                .put("price_tier_version", TIER_VERSION)));
        s.route(PRICE_TIERS, req -> {
            String country = req.query.getOrDefault("country", "");
            String currency = req.query.getOrDefault("currency", "");
            if (country.isEmpty() || currency.isEmpty()) {
                return error(-1, "country and currency are required");
            }
            String suggest = "CNY";
            for (Map.Entry<String, String[]> e : CURRENCIES.entrySet()) {
                if (e.getValue()[0].equals(country)) {
                    suggest = e.getKey();
                }
            }
            JSONArray tiers = new JSONArray();
            for (Object[] tier : CURRENCIES.containsKey(currency) ? TIERS : new Object[0][]) {
                tiers.put(new JSONObject().put("tier_id", tier[0]).put("t_price", new JSONArray().put(price(tier, currency))));
            }
            return ok(new JSONObject().put("suggest_currency", suggest).put("price_tier_version", TIER_VERSION)
                    .put("tiers", tiers));
        });
        s.route(GOODS, req -> {
            if (req.query.getOrDefault("auth_key", "").isEmpty()) {
                return error(-1, "auth_key is required");
            }
            String currency = req.query.getOrDefault("currency", "CNY");
            if (!CURRENCIES.containsKey(currency)) {
                return error(RET_CURRENCY_UNSUPPORTED, "currency " + currency + " not supported");
            }
            List<String> ids = all(req, "goods_id_list[]");
            List<String> types = all(req, "goods_type_list[]");
            JSONArray list = new JSONArray();
            for (Object[] goods : GOODS_TABLE) {
                if ((ids.isEmpty() || ids.contains((String) goods[0])) && (types.isEmpty() || types.contains((String) goods[2]))) {
                    list.put(goods(goods, currency));
                }
            }
            return ok(new JSONObject().put("goods_list", list));
        });
        s.route(GOODS_CDN, req -> {
            String currency = req.query.getOrDefault("currency", "CNY");
            if (!CURRENCIES.containsKey(currency)) {
                // the CDN keeps one file per currency
                return new StubServer.Response(404, "");
            }
            JSONArray list = new JSONArray();
            for (Object[] goods : GOODS_TABLE) {
                list.put(goods(goods, currency));
            }
            return ok(new JSONObject().put("goods_list", list));
        });
    }

    /** A tier's price in one currency, as t_price holds it. */
    private static JSONObject price(Object[] tier, String currency) throws Exception {
        int cents = (Integer) tier["USD".equals(currency) ? 2 : 1];
        String[] c = CURRENCIES.get(currency);
        return new JSONObject().put("enable", 1).put("country", c[0]).put("currency", currency)
                .put("price", String.valueOf(cents)).put("symbol", c[1]).put("amount_display", display(c[1], cents));
    }

    private static JSONObject goods(Object[] goods, String currency) throws Exception {
        Object[] tier = null;
        for (Object[] t : TIERS) {
            if (t[0].equals(goods[4])) {
                tier = t;
            }
        }
        int cents = (Integer) tier["USD".equals(currency) ? 2 : 1];
        String symbol = CURRENCIES.get(currency)[1];
        JSONObject out = new JSONObject().put("goods_id", goods[0]).put("goods_name", goods[1])
                .put("goods_desc", goods[1]).put("goods_type", goods[2]).put("item_id", goods[3])
                .put("display_priority", 0).put("purchase_eligible", true).put("level_min", goods[5])
                .put("price", new JSONObject().put("amount", String.valueOf(cents)).put("amount_decimal", 2)
                        .put("amount_display", display(symbol, cents)).put("currency", currency)
                        .put("currency_symbol", symbol).put("tier", goods[4])
                        .put("original_amount_display", display(symbol, cents)));
        int count = (Integer) goods[6];
        switch ((String) goods[2]) {
            case "virtual_currency":
                out.put("virtual_currency", new JSONObject().put("count", count).put("count_bonus", count / 10)
                        .put("bonus_once_eligible", true));
                break;
            case "vip":
                out.put("vip", new JSONObject().put("valid_until",
                        String.valueOf(System.currentTimeMillis() / 1000 + count * 86400L)));
                break;
            default:
                out.put("bp", new JSONObject().put("type", goods[3]));
        }
        return out;
    }

    private static String display(String symbol, int cents) {
        return symbol + String.format("%d.%02d", cents / 100, cents % 100);
    }

    /** Every value of a query key the request repeats (key[]=a&key[]=b). */
    private static List<String> all(StubServer.Request req, String key) throws Exception {
        List<String> values = new ArrayList<>();
        for (String pair : req.rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(key)) {
                values.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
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
