/*
 * Adapts the SDK's pay service to the channel pay interface by turning the service's callbacks
 * into IChannelCallback codes and result objects. A purchase needs init first, to give the service
 * its config. After that, payOnSuccess takes the server's order, reports progress codes 102 and
 * 103, and then reports the service's outcome. Failures from the service are never passed on with
 * code 0. Product queries and currency adaptation both go through queryProductDetails.
 * registerExtraPayCallback forwards whatever the service sends to its extra pay callback, and
 * onActivityResult passes straight through to the service.
 */
package com.bytedance.ttgame.channel.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.channel.pay.PayInfoMapper;
import com.bytedance.ttgame.channelapi.ChannelPayResult;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.channelapi.IChannelPay;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.pay.api.I18nPayInfo;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.OrderResponse;
import com.bytedance.ttgame.module.pay.api.PayConfig;
import com.bytedance.ttgame.module.pay.api.PayResult;
import com.bytedance.ttgame.module.pay.api.ProductInfo;
import com.bytedance.ttgame.module.pay.api.ProductList;
import com.bytedance.ttgame.rocketapi.pay.Goods;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's own pay channel: it pays through the pay service (Google Play). init hands the service
 * the pay key of the channel config ("iap_key").
 */
public class ChannelAdapterPay implements IChannelPay {

    public ChannelAdapterPay() {
    }

    /**
     * Looked up on every call rather than cached, so each method uses whatever IPayService the
     * module manager holds at that moment.
     */
    private static IPayService payService() {
        return ModuleManager.INSTANCE.getService(IPayService.class);
    }

    @Override
    public void init(Context context, String channelConfig, IChannelCallback<String> callback) {
        try {
            // A null config is parsed as an empty object, so optString gives iap_key as the empty
            // string rather than failing. A config that isn't valid JSON throws, and the catch
            // reports it as code -1.
            String iapKey = new JSONObject(channelConfig == null ? "{}" : channelConfig).optString("iap_key");
            payService().init(context, new PayConfig(iapKey));
            callback.onResult(0, "pay service inited");
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" instead of
            // passing null on.
            callback.onResult(-1, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public boolean isBsdkPay() {
        return true;
    }

    @Override
    public void payOnSuccess(Activity activity, OrderResponse.PayInfo payInfo, RocketPayInfo rocketPayInfo, IChannelCallback<ChannelPayResult> callback) {
        I18nPayInfo info = PayInfoMapper.transfrom(payInfo, rocketPayInfo);
        // Code 101 stops the payment before the service is touched. This happens when the server
        // sent no pay info (transfrom returns null) and when the order is marked shark-blocked.
        // Its result carries no order or product ids.
        if (info == null || info.isLocalSharkBlock()) {
            callback.onResult(101, new ChannelPayResult(new RocketPayResult(), 101, 0, "shark local blocking"));
            return;
        }
        // Codes 102 and 103 are sent back to back on the calling thread before pay is invoked. The
        // same callback later gets a final call with 0 or an error code.
        callback.onResult(102, new ChannelPayResult(withIds(new RocketPayResult(), info.getOrderId(), info.getProductId()), 102, 0, "order created"));
        callback.onResult(103, new ChannelPayResult(withIds(new RocketPayResult(), info.getOrderId(), info.getProductId()), 103, 0, "pay started"));
        payService().pay(activity, info, new ICallback<PayResult>() {
            @Override
            public void onSuccess(PayResult result) {
                // The success result carries the ids of the order that was sent, not ids taken
                // from the service's PayResult.
                RocketPayResult payResult = withIds(RocketPayResult.newSuccessPayResult(), info.getOrderId(), info.getProductId());
                callback.onResult(0, new ChannelPayResult(payResult, 0, 0, "pay success"));
            }

            @Override
            public void onFailed(PayResult result) {
                // Only the top-level code is remapped. The ChannelPayResult keeps the service's
                // raw code, detail code and message, so a failure with code 0 is reported as -1
                // while its result still holds 0.
                RocketPayResult payResult = withIds(RocketPayResult.newChannelErrorPayResult(result.getCode(), result.getMsg()), info.getOrderId(), info.getProductId());
                // A failure never reports 0, which would read as success.
                callback.onResult(result.getCode() == 0 ? -1 : result.getCode(), new ChannelPayResult(payResult, result.getCode(), result.getDetailCode(), result.getMsg()));
            }
        });
    }

    @Override
    public void queryProductDetails(List<String> productIds, IChannelCallback<Map<String, Object>> callback) {
        payService().queryProductDetails(productIds, new ICallback<ProductList>() {
            @Override
            public void onSuccess(ProductList result) {
                List<RocketProductInfo> infos = new ArrayList<>();
                // A null result or a null product list gives an empty data list, which is still
                // reported as success with code 0.
                if (result != null && result.getProductInfoList() != null) {
                    for (ProductInfo info : result.getProductInfoList()) {
                        // Each product is copied field by field into a RocketProductInfo, in the
                        // order of the service's list.
                        infos.add(new RocketProductInfo(info.getProductId(), info.getPrice(), info.getCurrency(), info.getPriceAmountMicros()));
                    }
                }
                Map<String, Object> map = new HashMap<>();
                map.put("data", infos);
                callback.onResult(0, map);
            }

            @Override
            public void onFailed(ProductList result) {
                Map<String, Object> map = new HashMap<>();
                // The code falls back to -1 for a null result or a code of 0. The same value is
                // read back as the callback code, so a failure is never reported as 0.
                map.put("code", result == null || result.getCode() == 0 ? -1 : result.getCode());
                map.put("message", result == null ? "query failed" : result.getMessage());
                callback.onResult((Integer) map.get("code"), map);
            }
        });
    }

    @Override
    public void registerExtraPayCallback(IChannelCallback<Map<String, Object>> callback) {
        payService().setExtraPayCallback(new ICallback<PayResult>() {
            @Override
            public void onSuccess(PayResult result) {
                Map<String, Object> map = new HashMap<>();
                // Here the ids come from the service's PayResult itself, not from an order held by
                // this adapter.
                map.put("data", withIds(RocketPayResult.newSuccessPayResult(), result.getOrderId(), result.getProductId()));
                callback.onResult(0, map);
            }

            @Override
            public void onFailed(PayResult result) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", withIds(RocketPayResult.newChannelErrorPayResult(result.getCode(), result.getMsg()), result.getOrderId(), result.getProductId()));
                map.put("code", result.getCode());
                map.put("message", result.getMsg());
                // As in payOnSuccess, a failure code of 0 becomes -1 for the callback, while the
                // map's code entry keeps the raw value.
                callback.onResult(result.getCode() == 0 ? -1 : result.getCode(), map);
            }
        });
    }

    /** The goods' price texts and currencies become the store's for this user. */
    @Override
    public void adaptGoodsForCurrency(RocketGoods goods, IChannelCallback<RocketGoods> callback) {
        List<String> ids = new ArrayList<>();
        // goods.getRocketGoods() and its goods list must be non-null, else this throws before any
        // query is made.
        for (Goods good : goods.getRocketGoods().getGoods()) {
            ids.add(good.getProductId());
        }
        payService().queryProductDetails(ids, new ICallback<ProductList>() {
            @Override
            public void onSuccess(ProductList result) {
                Map<String, ProductInfo> byId = new HashMap<>();
                // Assumes onSuccess gets a non-null product list. When a product id appears twice,
                // the last ProductInfo wins.
                for (ProductInfo info : result.getProductInfoList()) {
                    byId.put(info.getProductId(), info);
                }
                Gson gson = new Gson();
                // The goods are edited as a JSON tree and read back into a new RocketGoods, so the
                // caller's object is not changed. The property names used here must match
                // RocketGoods's serialized names.
                JsonObject json = gson.toJsonTree(goods).getAsJsonObject();
                for (JsonElement good : json.getAsJsonObject("rocketGoods").getAsJsonArray("goods")) {
                    ProductInfo info = byId.get(good.getAsJsonObject().get("productId").getAsString());
                    // Goods the store didn't return keep their original price text and currency.
                    if (info != null) {
                        good.getAsJsonObject().addProperty("priceDesc", info.getPrice());
                        good.getAsJsonObject().addProperty("currencyType", info.getCurrency());
                    }
                }
                callback.onResult(0, gson.fromJson(json, RocketGoods.class));
            }

            @Override
            public void onFailed(ProductList result) {
                // On failure the caller's goods come back as they were, with code -1.
                callback.onResult(-1, goods);
            }
        });
    }

    /** Play Billing follows no activity itself. */
    @Override
    public Application.ActivityLifecycleCallbacks getLifecycleCallback() {
        return null;
    }

    /** The SDK's own pay channel has no general actions and so sends no general events. */
    @Override
    public void generalAction(JSONObject action) {
    }

    @Override
    public void registerGeneralCallback(IChannelCallback<JSONObject> callback) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes each activity result to the pay service as it is.
        payService().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets both ids on the given result and returns that same object, so a factory call can be
     * wrapped inline.
     */
    private static RocketPayResult withIds(RocketPayResult result, String orderId, String productId) {
        result.setGameOrderId(orderId);
        result.setGameProductId(productId);
        return result;
    }
}
