// The store behind the Play Billing stand-in: a product catalogue, the purchases the user owns, and the test's own calls that set a purchase or a failing connection.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every billing flow ends unpaid (user cancelled) unless a test calls {@link #payNext} for that
 * product first; {@link #own} gives the user a purchase made outside the app (e.g. a preregister
 * reward). Nothing else sets a purchase.
 */
public final class BillingStandIn {
    private static final Map<String, JSONObject> catalogue = new LinkedHashMap<>();
    private static final List<JSONObject> owned = new ArrayList<>();
    private static final List<String> toPay = new ArrayList<>();
    private static final AtomicInteger orders = new AtomicInteger();
    private static int connectionCode = BillingClient.BillingResponseCode.OK;

    private BillingStandIn() {
    }

    /** Adds a product of type inapp or subs to the catalogue. */
    public static synchronized void addProduct(String type, String sku, long priceMicros, String currency, String title) {
        JSONObject json = new JSONObject();
        try {
            json.put("productId", sku).put("type", type).put("title", title).put("description", title)
                    .put("price_amount_micros", priceMicros).put("price_currency_code", currency)
                    .put("price", currency + " " + String.format(java.util.Locale.ROOT, "%.2f", priceMicros / 1000000d));
            if (BillingClient.SkuType.SUBS.equals(type)) {
                json.put("subscriptionPeriod", "P1M");
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        catalogue.put(sku, json);
    }

    /** A test's own call: the next billing flow for sku is paid. */
    public static synchronized void payNext(String sku) {
        toPay.add(sku);
    }

    /** A test's own call: the user owns a purchase of sku with no order id and no payload. */
    public static synchronized Purchase own(String sku) {
        return record(sku, "", "", null);
    }

    /** A test's own call: connecting answers this response code (OK connects). */
    public static synchronized void setConnectionCode(int code) {
        connectionCode = code;
    }

    public static synchronized void reset() {
        catalogue.clear();
        owned.clear();
        toPay.clear();
        connectionCode = BillingClient.BillingResponseCode.OK;
    }

    /** Whether the user owns no purchase of this type (all are consumed). */
    public static synchronized boolean ownedNone(String type) {
        return owned(type).isEmpty();
    }

    static synchronized int connectionCode() {
        return connectionCode;
    }

    static synchronized List<SkuDetails> details(String type, List<String> skus) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : skus) {
            JSONObject json = catalogue.get(sku);
            if (json != null && json.optString("type").equals(type)) {
                try {
                    list.add(new SkuDetails(json.toString()));
                } catch (JSONException ignored) {
                }
            }
        }
        return list;
    }

    static synchronized List<Purchase> owned(String type) {
        List<Purchase> list = new ArrayList<>();
        for (JSONObject json : owned) {
            JSONObject product = catalogue.get(json.optString("productId"));
            String productType = product == null ? BillingClient.SkuType.INAPP : product.optString("type");
            if (productType.equals(type)) {
                try {
                    list.add(new Purchase(json.toString(), ""));
                } catch (JSONException ignored) {
                }
            }
        }
        return list;
    }

    static synchronized boolean isOwned(String sku) {
        for (JSONObject json : owned) {
            if (json.optString("productId").equals(sku)) {
                return true;
            }
        }
        return false;
    }

    /** The purchase of a billing flow, or null when the user cancels it. */
    static synchronized Purchase pay(SkuDetails sku, String accountId, String profileId) {
        if (!toPay.remove(sku.getSku())) {
            return null;
        }
        return record(sku.getSku(), "GPA." + (1000 + orders.incrementAndGet()), accountId, profileId);
    }

    static synchronized boolean consume(String token) {
        return owned.removeIf(json -> json.optString("purchaseToken").equals(token));
    }

    static synchronized boolean acknowledge(String token) {
        for (JSONObject json : owned) {
            if (json.optString("purchaseToken").equals(token)) {
                try {
                    json.put("acknowledged", true);
                } catch (JSONException ignored) {
                }
                return true;
            }
        }
        return false;
    }

    private static Purchase record(String sku, String orderId, String accountId, String profileId) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId).put("productId", sku).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0).put("purchaseToken", UUID.randomUUID().toString())
                    .put("acknowledged", false);
            if (accountId != null) {
                json.put("obfuscatedAccountId", accountId);
            }
            if (profileId != null) {
                json.put("obfuscatedProfileId", profileId);
            }
            owned.add(json);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
