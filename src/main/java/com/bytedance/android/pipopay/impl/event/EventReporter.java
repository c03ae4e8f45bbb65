/*
 * Turns payment lifecycle moments into named analytics events through a single process-wide
 * instance. Each public reporting method builds a params object with EventJsonBuilder, sometimes
 * chaining several builders into one object. It then adds event-specific keys and hands the result
 * to sendEvent. sendEvent logs every event, and when a PipoEventSender has been set through
 * setIEventSender, it stamps a timestamp and forwards the event. Until a sender is set, events are
 * only logged.
 */
package com.bytedance.android.pipopay.impl.event;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.bytedance.android.pipopay.api.PayOrder;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.api.PipoEventSender;
import com.bytedance.android.pipopay.impl.model.GoogleCallbackInfo;
import com.bytedance.android.pipopay.impl.model.ConsumeResult;
import com.bytedance.android.pipopay.impl.model.PayRequest;
import com.bytedance.android.pipopay.impl.model.PayStep;
import com.bytedance.android.pipopay.impl.util.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点
 */
public class EventReporter {

    /**
     * Created eagerly; the private constructor makes this the only instance, so the sender set on
     * it applies to every report.
     */
    private static final EventReporter instance = new EventReporter();

    /**
     * Null until setIEventSender is called; a later call replaces it for all subsequent events.
     */
    private PipoEventSender sender;

    public static EventReporter getInstance() {
        return instance;
    }

    private EventReporter() {
    }

    public void setIEventSender(PipoEventSender sender) {
        this.sender = sender;
    }

    /**
     * Name and params are wrapped together only for the debug log line; the sender receives the
     * name and params separately.
     */
    private void sendEvent(String eventName, JSONObject params) {
        JSONObject eventJson = new JSONObject();
        JsonUtils.add(eventJson, "eventName", eventName);
        JsonUtils.add(eventJson, "params", params);
        Log.d("PipoPayApplog", "onEventV3: " + eventJson.toString());
        if (sender != null) {
            try {
                // The timestamp is written into the caller's params after logging, so the logged
                // JSON lacks it while the sent params have it. A JSONException here is printed and
                // the event is still sent.
                params.put("timestamp", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sender.onEventV3(eventName, params);
        }
    }

    /**
     * 购买请求开始
     * @param request
     */
    public void onStartPayEvent(PayRequest request) {
        String eventName = "pipo_pay_start";
        JSONObject json = EventJsonBuilder.buildPayRequestJson(request);
        sendEvent(eventName, json);
    }

    /**
     * 购买请求结束
     * @param request
     * @param result
     */
    public void onEndPayEvent(PayRequest request, PayResult2 result, PayStep payStep) {
        String eventName = "pipo_pay_end";
        JSONObject json = EventJsonBuilder.buildPayRequestJson(request);
        // Result fields are merged into the same object as the request fields, so one end event
        // carries both.
        json = EventJsonBuilder.buildPipoResultJson(json, result);
        if (payStep != null) {
            // cur_pay_state records which PayStep the flow had reached when it ended.
            JsonUtils.add(json, "cur_pay_state", payStep.name());
        } else {
            JsonUtils.add(json, "cur_pay_state", "unknown");
        }

        sendEvent(eventName, json);
    }

    /**
     * 内购服务purchase updated
     * @param purchasesResult
     * @param purchases
     */
    public void onPurchaseUpdatedFromGoogle(ConsumeResult purchasesResult, List<Purchase> purchases) {
        String eventName = "purchase_updated_from_google";
        JSONObject json = new JSONObject();
        JsonUtils.add(json, "result_code", purchasesResult.getResultCode());
        JsonUtils.add(json, "result_message", purchasesResult.getResultMessage());
        // Three list states are told apart: null becomes "unknown", an empty list becomes the text
        // "size is 0", and otherwise there is one buildPurchaseJson object per purchase.
        if (purchases != null) {
            if (purchases.size() == 0) {
                JsonUtils.add(json, "purchase_list", "size is 0");
            } else {
                JSONArray jsonArray = new JSONArray();
                for (Purchase purchase : purchases) {
                    jsonArray.put(EventJsonBuilder.buildPurchaseJson(purchase));
                }
                // Stored as a string rather than a nested array, like the purchase field in
                // buildPayRequestJson.
                JsonUtils.add(json, "purchase_list", jsonArray.toString());
            }
        } else {
            JsonUtils.add(json, "purchase_list", "unknown");
        }

        sendEvent(eventName, json);
    }

    /**
     * 取消重复的请求成功
     * @param request
     * @param googleCallbackInfo
     */
    public void onSuccessCancelExtraUploadTokenEvent(PayRequest request, GoogleCallbackInfo googleCallbackInfo) {
        String eventName = "success_cancel_extra_request";
        // Only purchase fields plus request_id are sent here, whereas the failure variant includes
        // the full request and the result.
        JSONObject json = EventJsonBuilder.buildPayPurchaseJson(googleCallbackInfo);
        JsonUtils.add(json, "request_id", request.getOrderId());
        sendEvent(eventName, json);
    }

    /**
     * 取消重复的请求失败
     * @param request
     * @param googleCallbackInfo
     * @param result
     */
    public void onFailedCancelExtraUploadTokenEvent(PayRequest request, GoogleCallbackInfo googleCallbackInfo, PayResult2 result) {
        String eventName = "failed_cancel_extra_request";
        JSONObject json = EventJsonBuilder.buildPayRequestJson(request);
        // Three builders write into one object in turn: request fields, then purchase_ fields,
        // then result fields.
        json = EventJsonBuilder.buildPayPurchaseJson(json, googleCallbackInfo);
        json = EventJsonBuilder.buildPipoResultJson(json, result);
        sendEvent(eventName, json);
    }

    /**
     * Callback服务
     * @param payResult2
     * @param payOrder
     */
    public void onPayCallBackEvent(PayResult2 payResult2, PayOrder payOrder) {
        String eventName = "pay_callback_event";
        JSONObject json = EventJsonBuilder.buildPipoResultJson(payResult2);
        // PayOrder supplies the product, order and user ids under the same keys that
        // buildPayRequestJson uses, so these events line up with pay start and end events.
        if (payOrder != null) {
            JsonUtils.add(json, "product_id", payOrder.getProductId());
            JsonUtils.add(json, "request_id", payOrder.getOrderId());
            JsonUtils.add(json, "user_id", payOrder.getUserId());
        } else {
            JsonUtils.add(json, "product_id", "unknown");
            JsonUtils.add(json, "request_id", "unknown");
            JsonUtils.add(json, "user_id", "unknown");
        }
        sendEvent(eventName, json);
    }

    /**
     * onQuery回调事件
     * @param payResult2
     */
    public void onQueryCallBackEvent(String queryType, PayResult2 payResult2, JSONArray jsonArray) {
        String eventName = "query_callback_event";
        JSONObject json = EventJsonBuilder.buildPipoResultJson(payResult2);
        // Null, empty and non-empty query results are distinguished in the same way as the
        // purchase list in onPurchaseUpdatedFromGoogle.
        if (jsonArray == null) {
            JsonUtils.add(json, "query_result", "unknown");
        } else if(jsonArray.length() == 0) {
            JsonUtils.add(json, "query_result", "the size of query result list is 0");
        } else {
            JsonUtils.add(json, "query_result", jsonArray.toString());
        }
        JsonUtils.add(json, "query_type", queryType);
        sendEvent(eventName, json);
    }

    /**
     * onRemoveInvalidOrder回调事件
     * @param request
     * @param payResult2
     */
    public void onRemoveInvalidOrderEvent(PayRequest request, PayResult2 payResult2) {
        String eventName = "remove_invalid_order";
        JSONObject json = EventJsonBuilder.buildPayRequestJson(request);
        json = EventJsonBuilder.buildPipoResultJson(json, payResult2);
        sendEvent(eventName, json);
    }

    /**
     * Reports a single Purchase with the raw-Purchase builder; a null purchase yields the
     * placeholder set.
     */
    public void billingQueryInUpdatedEvent(Purchase purchase) {
        String eventName = "billing_query_in_google_updated";
        JSONObject json = EventJsonBuilder.buildPurchaseJson(purchase);
        sendEvent(eventName, json);
    }

    /**
     * retry connect回调事件
     * @param type
     * @param consumeResult
     */
    public void onRetryConnectEvent(String type, ConsumeResult consumeResult) {
        String eventName = "retry_connect_event";
        JSONObject json = EventJsonBuilder.buildPayResultJson(consumeResult);
        JsonUtils.add(json, "connect_type", type);
        // A null consumeResult counts as a successful connect. In that case buildPayResultJson has
        // already written -1L and "unknown", so connect_result is the field that shows success.
        if (consumeResult == null) {//成功
            JsonUtils.add(json, "connect_result", true);
        } else {
            JsonUtils.add(json, "connect_result", false);
        }
        sendEvent(eventName, json);
    }

    /**
     * RetryQuerySkuDetailsAsyncResponse回调事件
     * @param billingResult
     * @param preBillingResult
     */
    public void onRetryQuerySkuDetailsAsyncResponse(int retryCount, BillingResult billingResult, BillingResult preBillingResult) {
        String eventName = "retry_query_sku_details_event";
        JSONObject json = new JSONObject();
        JsonUtils.add(json, "retry_count", retryCount);
        // The current and previous billing results are null-checked separately, each falling back
        // to -1L and "unknown", so one event can compare the latest attempt with the one before
        // it.
        if (billingResult != null) {
            JsonUtils.add(json, "cur_result_code", billingResult.getResponseCode());
            JsonUtils.add(json, "cur_result_message", billingResult.getDebugMessage());
        } else {
            JsonUtils.add(json, "cur_result_code", -1L);
            JsonUtils.add(json, "cur_result_message", "unknown");
        }
        if (preBillingResult != null) {
            JsonUtils.add(json, "pre_result_code", preBillingResult.getResponseCode());
            JsonUtils.add(json, "pre_result_message", preBillingResult.getDebugMessage());
        } else {
            JsonUtils.add(json, "pre_result_code", -1L);
            JsonUtils.add(json, "pre_result_message", "unknown");
        }
        sendEvent(eventName, json);
    }

    public void onQuerySkuDetailsFailedEvent(String skuId, String schemaId, String appId, String userId, ConsumeResult consumeResult) {
        String eventName = "query_sku_details_failed";
        JSONObject json = EventJsonBuilder.buildPayResultJson(consumeResult);
        JsonUtils.add(json, "sku_id", skuId);
        // schemaId is reported under order_id and appId under merchant_id; the key names differ
        // from the parameter names.
        JsonUtils.add(json, "order_id", schemaId);
        JsonUtils.add(json, "merchant_id", appId);
        JsonUtils.add(json, "user_id", userId);
        sendEvent(eventName, json);
    }
}
