/*
 * Builds the create-order form from the caller's request, posts it once and turns the answer into
 * a parsed entity or a failure. A reply that cannot be parsed, is not a success or has no data
 * fails with 202/2021; a transport failure is passed on through withErrorCode(202). Each outcome
 * ends the API monitor once before the callback, and cancel only drops the callback, so the
 * request still runs and is still timed.
 */
package com.bytedance.android.pipopay.impl.net.api;

import com.bytedance.android.pipopay.api.HttpCallback;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.api.PipoRequest;
import com.bytedance.android.pipopay.impl.monitor.ApiMonitor;
import com.bytedance.android.pipopay.impl.net.HttpClient;
import com.bytedance.android.pipopay.impl.net.ResponseCallback;
import com.bytedance.android.pipopay.impl.net.entity.CreateOrderResponseEntity;
import com.bytedance.android.pipopay.impl.util.JsonUtil;
import com.bytedance.android.pipopay.impl.util.PipoLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the order of a pay on the pay server (method pipo.trade.create): the merchant's signed
 * request (merchant_id, timestamp, sign, biz_content and its extra parameters) with the request's
 * order id as request_id. Failures report 202.
 */
public class CreateOrderApi implements PipoApiRequest {
    private final PipoRequest pipoRequest;
    private final String orderId;
    /**
     * Not final because cancel clears it; each read copies it to a local first so a cancel between
     * the null check and the call cannot lead to a null call.
     */
    private ResponseCallback<CreateOrderResponseEntity> callback;
    private final ApiMonitor apiMonitor;

    public CreateOrderApi(PipoRequest pipoRequest, String orderId, String productId,
                          ResponseCallback<CreateOrderResponseEntity> callback) {
        this.pipoRequest = pipoRequest;
        this.orderId = orderId;
        this.callback = callback;
        this.apiMonitor = new ApiMonitor("create_order", orderId, productId);
    }

    @Override
    public void execute() {
        // The caller's extra parameters go in first, so the fixed keys put below replace any of
        // the same name.
        Map<String, String> params = new HashMap<>(pipoRequest.getPayRequestParams());
        params.put("merchant_id", pipoRequest.getMerchantId());
        params.put("method", "pipo.trade.create");
        params.put("timestamp", String.valueOf(pipoRequest.getTimestamp()));
        params.put("sign", pipoRequest.getSign());
        params.put("biz_content", pipoRequest.getBizContent());
        params.put("request_id", orderId);
        // Drops keys whose value is null, such as a request without a sign, so a client that does
        // not skip nulls never receives them.
        params.values().removeIf(java.util.Objects::isNull);
        apiMonitor.beginApiMonitor();
        HttpClient.post(PipoApiRequest.getTradeUrl(), params, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                CreateOrderResponseEntity entity;
                try {
                    entity = JsonUtil.deserialize(response, CreateOrderResponseEntity.class);
                } catch (RuntimeException e) {
                    entity = null;
                }
                if (entity == null || !entity.isSuccess() || entity.data == null) {
                    String message = "CreateOrderApi: create order response failed, message is: " + (entity == null ? "" : entity.message);
                    PipoLogger.e("{PipoPay}", message);
                    notifyFailure(new PayResult2(202, 2021, message));
                    return;
                }
                apiMonitor.endApiMonitor(true, null);
                ResponseCallback<CreateOrderResponseEntity> cb = callback;
                if (cb != null) {
                    cb.onSuccess(entity);
                }
            }

            @Override
            public void onFailed(PayResult2 result) {
                // A null result still fails, with detail code -1.
                notifyFailure(result == null ? new PayResult2(202, -1, "network error but pipoResult is null")
                        : result.withErrorCode(202));
            }
        });
    }

    private void notifyFailure(PayResult2 result) {
        apiMonitor.endApiMonitor(false, result);
        ResponseCallback<CreateOrderResponseEntity> cb = callback;
        if (cb != null) {
            cb.onFailed(result);
        }
    }

    @Override
    public void cancel() {
        callback = null;
    }
}
