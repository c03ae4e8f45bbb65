// Stands in for the game server's pay endpoints: order creation, the product list and the goods with their activities, answered from a catalogue that tests fill.
package standin;

import static standin.SdkServer.Reply.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Requests are signed forms (a "sign" field). Answers are {"code":0,"message":"success","data":{...}},
 * or -1001 with the reason when a field is missing or the product is unknown. An order gets an id of
 * the server's own and the trade request the pay service sends on (merchant, biz content naming
 * the product, sign, timestamp), priced at the catalogue's price.
 */
public final class GamePayHandlers {
    static final String MERCHANT_ID = "game-merchant";
    private static final Map<String, JsonObject> goods = new LinkedHashMap<>();
    private static final AtomicLong orderIds = new AtomicLong(9000000000L);

    private GamePayHandlers() {
    }

    /** A product the game sells (price in hundredths of the currency unit). */
    public static synchronized void addGoods(String productId, String name, int price, String currency, boolean subscription) {
        JsonObject good = new JsonObject();
        good.addProperty("productId", productId);
        good.addProperty("productName", name);
        good.addProperty("price", price);
        good.addProperty("priceDesc", currency + " " + price / 100 + "." + String.format("%02d", price % 100));
        good.addProperty("currencyType", currency);
        good.addProperty("goodsType", subscription ? 2 : 1);
        good.addProperty("status", 1);
        good.addProperty("extra", "");
        good.add("activityProducts", new JsonArray());
        goods.put(productId, good);
    }

    /** A running activity of a product: coins and a gift on top, from now on for a day. */
    public static synchronized void addActivity(String productId, String activityId, int coinNumber, String gift) {
        JsonObject activity = new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        activity.addProperty("active", 1);
        activity.addProperty("activityId", activityId);
        activity.addProperty("activityType", 1);
        activity.addProperty("startTime", now);
        activity.addProperty("endTime", now + 86400);
        activity.addProperty("coinNumber", coinNumber);
        activity.addProperty("gift", gift);
        activity.addProperty("itemId", "");
        activity.addProperty("itemNumber", 0);
        activity.addProperty("desc", gift);
        activity.addProperty("version", "1");
        goods.get(productId).getAsJsonArray("activityProducts").add(activity);
    }

    /** POST /gsdk/pay/order/create: product_id, sdk_open_id, purchase_id, ... */
    static synchronized SdkServer.Reply createOrder(SdkServer.Request request) {
        Map<String, String> form = request.form();
        String error = signed(form);
        JsonObject good = goods.get(form.get("product_id"));
        if (error == null && good == null) error = "unknown product " + form.get("product_id");
        if (error != null) return fail(error);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", "GO" + orderIds.incrementAndGet());
        data.addProperty("product_id", form.get("product_id"));
        data.addProperty("merchant_id", MERCHANT_ID);
        JsonObject biz = new JsonObject();
        biz.addProperty("product_id", form.get("product_id"));
        biz.addProperty("purchase_id", form.getOrDefault("purchase_id", ""));
        data.addProperty("biz_content", biz.toString());
        data.addProperty("sign", form.get("sign"));
        data.addProperty("timestamp", System.currentTimeMillis() / 1000);
        data.addProperty("price", good.get("price").getAsInt());
        data.addProperty("subscription", good.get("goodsType").getAsInt() == 2);
        data.addProperty("shark_block", false);
        return ok(data);
    }

    /** POST /gsdk/pay/products: every product with whether it is a subscription. */
    static synchronized SdkServer.Reply products(SdkServer.Request request) {
        Map<String, String> form = request.form();
        String error = signed(form);
        if (error != null) return fail(error);
        JsonArray products = new JsonArray();
        for (JsonObject good : goods.values()) {
            JsonObject product = new JsonObject();
            product.addProperty("product_id", good.get("productId").getAsString());
            product.addProperty("subscription", good.get("goodsType").getAsInt() == 2);
            products.add(product);
        }
        JsonObject data = new JsonObject();
        data.add("products", products);
        return ok(data);
    }

    /** POST /gsdk/pay/goods: role_id, server_id; the goods with their activities. */
    static synchronized SdkServer.Reply goods(SdkServer.Request request) {
        Map<String, String> form = request.form();
        String error = signed(form);
        if (error == null && (empty(form.get("role_id")) || empty(form.get("server_id")))) error = "role_id and server_id are needed";
        if (error != null) return fail(error);
        JsonArray list = new JsonArray();
        goods.values().forEach(good -> list.add(good.deepCopy()));
        JsonObject data = new JsonObject();
        data.add("goods", list);
        return ok(data);
    }

    private static String signed(Map<String, String> form) {
        return empty(form.get("sign")) ? "the request is not signed" : null;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static SdkServer.Reply fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", -1001);
        answer.addProperty("message", message);
        return SdkServer.Reply.json(answer);
    }
}
