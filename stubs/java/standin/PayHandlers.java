// Stands in for the payment server: trade, receipt check, subscription token upload, order and subscription queries, answered from the orders it records.
package standin;

import static standin.SdkServer.Reply.ok;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Requests are forms (merchant_id, method, timestamp, biz_content) or, for the order query, query
 * parameters (merchant_id, request_id). Every answer is {"code":0,"message":"success","data":{...}},
 * or a non-zero code with the reason. An order is kept by its request id: the trade records it
 * PROCESSING under an order id of the server's own; a receipt whose purchase is for the order's
 * product makes it SUCCESS, any other FAILED; a subscription token makes it ACTIVE.
 */
final class PayHandlers {
    private static final Map<String, Order> orders = new ConcurrentHashMap<>();
    private static final AtomicLong orderIds = new AtomicLong(7000000000L);

    private PayHandlers() {
    }

    private static final class Order {
        final String requestId;
        final String merchantId;
        final String orderId;
        volatile String productId;
        volatile String status = "PROCESSING";

        Order(String requestId, String merchantId, String productId) {
            this.requestId = requestId;
            this.merchantId = merchantId;
            this.productId = productId;
            this.orderId = "PO" + orderIds.incrementAndGet();
        }
    }

    /** POST /pipo/trade/v1, method pipo.trade.create: records the order of request_id. */
    static SdkServer.Reply trade(SdkServer.Request request) {
        Map<String, String> form = request.form();
        String error = check(form, "pipo.trade.create");
        if (error == null && empty(form.get("request_id"))) error = "request_id is missing";
        JsonObject biz = error == null ? biz(form) : null;
        if (error == null && biz == null) error = "biz_content is no JSON object";
        if (error != null) return fail(1001, error);
        String requestId = form.get("request_id");
        Order order = orders.computeIfAbsent(requestId, id -> new Order(id, form.get("merchant_id"), text(biz, "product_id")));
        if (!order.merchantId.equals(form.get("merchant_id"))) return fail(1002, "request_id belongs to another merchant");
        JsonObject data = state(order);
        data.addProperty("product_id", order.productId);
        return ok(data);
    }

    /** POST /pipo/inner/receipt/v1, method pipo.receipt.check: the purchase settles the order. */
    static SdkServer.Reply receipt(SdkServer.Request request) {
        return upload(request, "pipo.receipt.check", "SUCCESS");
    }

    /** POST /pipo/inner/subscription/upload_token/v1, method pipo.subscription.uploadToken. */
    static SdkServer.Reply subscriptionToken(SdkServer.Request request) {
        return upload(request, "pipo.subscription.uploadToken", "ACTIVE");
    }

    /** GET /pipo/inner/order/query/v1?merchant_id&request_id: the order's status. */
    static SdkServer.Reply queryOrder(SdkServer.Request request) {
        Order order = orders.get(String.valueOf(request.param("request_id")));
        if (order == null || !order.merchantId.equals(request.param("merchant_id"))) {
            return fail(1004, "no order " + request.param("request_id") + " of merchant " + request.param("merchant_id"));
        }
        return ok(state(order));
    }

    /** POST /pipo/inner/subscription/query/v1, method pipo.subscription.getSubsTxnsByMerchant. */
    static SdkServer.Reply querySubscription(SdkServer.Request request) {
        Map<String, String> form = request.form();
        String error = check(form, "pipo.subscription.getSubsTxnsByMerchant");
        JsonObject biz = error == null ? biz(form) : null;
        Order order = biz == null ? null : orders.get(text(biz, "MerchantSubscriptionID"));
        if (error != null || order == null || !order.merchantId.equals(form.get("merchant_id"))) {
            return fail(1004, error != null ? error : "no subscription order in " + form.get("biz_content"));
        }
        JsonObject subsInfo = state(order);
        JsonObject data = new JsonObject();
        data.add("subs_info", subsInfo);
        return ok(data);
    }

    /**
     * A token upload: biz_content names the order (RequestID), its product (ProductID) and the
     * purchase as Google gave it (Token). An order the server hasn't seen (a purchase made on
     * another system) is recorded here.
     */
    private static SdkServer.Reply upload(SdkServer.Request request, String method, String paidStatus) {
        Map<String, String> form = request.form();
        String error = check(form, method);
        JsonObject biz = error == null ? biz(form) : null;
        if (error == null && (biz == null || empty(text(biz, "RequestID")))) error = "biz_content names no RequestID";
        if (error != null) return fail(1001, error);
        Order order = orders.computeIfAbsent(text(biz, "RequestID"), id -> new Order(id, form.get("merchant_id"), text(biz, "ProductID")));
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(text(biz, "Token")).getAsJsonObject();
        } catch (RuntimeException e) {
            purchase = null;
        }
        boolean matches = purchase != null && !empty(text(purchase, "purchaseToken"))
                && text(purchase, "productId").equals(order.productId);
        order.status = matches ? paidStatus : "FAILED";
        if (!matches) return fail(1003, "the purchase is not one of product " + order.productId);
        return ok(state(order));
    }

    private static JsonObject state(Order order) {
        JsonObject data = new JsonObject();
        data.addProperty("request_id", order.requestId);
        data.addProperty("order_id", order.orderId);
        data.addProperty("status", order.status);
        return data;
    }

    private static String check(Map<String, String> form, String method) {
        if (!method.equals(form.get("method"))) return "method must be " + method;
        if (empty(form.get("merchant_id"))) return "merchant_id is missing";
        if (empty(form.get("timestamp"))) return "timestamp is missing";
        return null;
    }

    private static JsonObject biz(Map<String, String> form) {
        try {
            return JsonParser.parseString(form.get("biz_content")).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static SdkServer.Reply fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return SdkServer.Reply.json(answer);
    }
}
