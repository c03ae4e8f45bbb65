/*
 * Queries the server for one order's state and hands the parsed entity or a failure to a callback.
 * The isSubscription flag, fixed at construction, picks the route: subscription queries POST a
 * form whose biz_content holds JSON, and one-off orders use a GET with merchant_id and request_id
 * in the query string. Both routes start the ApiMonitor before sending and end it once, through
 * either the success branch or the shared notifyFailure. The callback comes from
 * setOrderStateApiCallback and is read only when a response arrives, so cancel() silently drops
 * any later outcome.
 */
package com.bytedance.android.pipopay.impl.net.api;

import com.bytedance.android.pipopay.api.HttpCallback;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.impl.monitor.ApiMonitor;
import com.bytedance.android.pipopay.impl.net.HttpClient;
import com.bytedance.android.pipopay.impl.net.ResponseCallback;
import com.bytedance.android.pipopay.impl.net.entity.OrderStateResponseEntity;
import com.bytedance.android.pipopay.impl.net.entity.ResponseEntity;
import com.bytedance.android.pipopay.impl.net.entity.SubscriptionOrderStateResponseEntity;
import com.bytedance.android.pipopay.impl.util.JsonUtil;
import com.bytedance.android.pipopay.impl.util.PipoLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStateApiImpl implements PipoApiRequest {
    /**
     * Sent as MerchantSubscriptionID in the subscription body and as request_id in the order query
     * string, and also passed to the monitor.
     */
    private String requestId;
    private String merchantId;
    private String merchantUserId;
    private boolean isSubscription;
    /**
     * Null until setOrderStateApiCallback is called and again after cancel(); while null, results
     * are still logged and monitored but not delivered.
     */
    private ResponseCallback<ResponseEntity> orderStateCallback;

    /**
     * 性能监控
     */
    private ApiMonitor apiMonitor;
    /**
     * Passed to the PipoApiRequest URL helpers, which fall back to NetConfig.HOST when it is null
     * or empty.
     */
    private String baseUrl;

    /**
     * localProductId is not stored; it only labels the monitor, whose event name also depends on
     * isSubscription.
     */
    public OrderStateApiImpl(String requestId, String merchantId, String merchantUserId, String localProductId, boolean isSubscription, String baseUrl) {
        this.requestId = requestId;
        this.merchantId = merchantId;
        this.merchantUserId = merchantUserId;
        this.isSubscription = isSubscription;
        if (isSubscription) {
            apiMonitor = new ApiMonitor("query_subscription_order_state", requestId, localProductId);
        } else {
            apiMonitor = new ApiMonitor("query_order_state", requestId, localProductId);
        }
        this.baseUrl = baseUrl;
    }

    /**
     * Set this before execute(), because each response handler reads the field at the moment the
     * response arrives.
     */
    public void setOrderStateApiCallback(ResponseCallback<ResponseEntity> callback) {
        this.orderStateCallback = callback;
    }

    @Override
    public void execute() {
        // Subscription queries go out as a signed-style form POST; ordinary orders use a plain
        // GET.
        if (isSubscription){
            JSONObject subsBizContent = new JSONObject();
            try {
                // With org.json a null value removes the key, so a null merchantUserId just leaves
                // MerchantUserID out of the body.
                subsBizContent.put("MerchantID", merchantId);
                subsBizContent.put("MerchantUserID", merchantUserId);
                subsBizContent.put("MerchantSubscriptionID", requestId);
            } catch (JSONException exception) {

            }
            Map<String, String> params = new HashMap<>();
            params.put("merchant_id", merchantId);
            params.put("method", "pipo.subscription.getSubsTxnsByMerchant");
            // Epoch time in milliseconds, sent as a decimal string.
            params.put("timestamp", "" + System.currentTimeMillis());
            // The JSON travels as a string field, for example
            // {"MerchantID":"m1","MerchantUserID":"u1","MerchantSubscriptionID":"r1"}.
            params.put("biz_content", subsBizContent.toString());
            String url = PipoApiRequest.getSubscriptionQueryOrderUrl(baseUrl);
            postRequest(url, params);
        } else {
            // With merchantId "m1" and requestId "r1" this yields base +
            // "/pipo/inner/order/query/v1?merchant_id=m1&request_id=r1"; 200 is only the starting
            // capacity.
            StringBuilder builder = new StringBuilder(200);
            builder.append(PipoApiRequest.getQueryOrderUrl(baseUrl));
            builder.append('?');
            builder.append("merchant_id").append('=').append(merchantId).append('&');
            builder.append("request_id").append('=').append(requestId);
            getRequest(builder.toString());
        }
    }

    private void postRequest(String url, Map<String, String> params) {
        // Started before the call so the recorded time spans the full round trip.
        apiMonitor.beginApiMonitor();
        HttpClient.post(url, params, new HttpCallback() {
            @Override
            public void onResponse(String responseString) {
                SubscriptionOrderStateResponseEntity responseEntity = SubscriptionOrderStateResponseEntity.fromJson(responseString);

                // A missing entity and a server-reported failure are treated alike, using 204 and
                // 2021 with the server message, or an empty message when there is no entity.
                if (responseEntity == null || !responseEntity.isSuccess()) {
                    String message = "OrderStateApiImpl: query order state response failed, message is: " + (responseEntity == null ? "" : responseEntity.message);
                    PipoLogger.e("{PipoPay}", message);
                    notifyFailure(new PayResult2(204, 2021, message));
                } else {
                    // The monitor is closed as a success before the callback runs.
                    apiMonitor.endApiMonitor(true, null);
                    PipoLogger.i("{PipoPay}", "OrderStateApiImpl: query order state service response success. order state: " + (responseEntity.data == null ? "null" : "" + responseEntity.data.subsInfo.status));
                    // Read into a local once, so a cancel() between the null check and the call
                    // cannot make the call hit null.
                    ResponseCallback<ResponseEntity> orderStateCallback = OrderStateApiImpl.this.orderStateCallback;
                    if (orderStateCallback != null){
                        orderStateCallback.onSuccess(responseEntity);
                    }
                }
            }

            @Override
            public void onFailed(PayResult2 pipoResult) {
                // Transport failures on this route have their code overwritten with -1; a null
                // result gets a new one carrying that code.
                if (pipoResult == null) {
                    pipoResult = new PayResult2().withErrorCode(-1).withMessage("network error but pipoResult is null");
                } else {
                    pipoResult.setCode(-1);
                }
                notifyFailure(pipoResult);
            }

            // Single failure exit for this route: it records the failed result on the monitor,
            // then forwards it if a callback is still attached.
            private void notifyFailure(PayResult2 pipoResult) {
                apiMonitor.endApiMonitor(false, pipoResult);
                ResponseCallback<ResponseEntity> orderStateCallback = OrderStateApiImpl.this.orderStateCallback;
                if (orderStateCallback != null) {
                    orderStateCallback.onFailed(pipoResult);
                }
            }
        });
    }

    private void getRequest(String url) {
        apiMonitor.beginApiMonitor();
        HttpClient.get(url, new HttpCallback() {
            @Override
            public void onResponse(String responseString) {
                OrderStateResponseEntity responseEntity;
                try {
                    // Any Throwable from parsing is turned into the same 204/2021 failure, and the
                    // return keeps the monitor from being ended twice.
                    responseEntity = JsonUtil.deserialize(responseString, OrderStateResponseEntity.class);
                } catch (Throwable ex) {
                    String message = "OrderStateApiImpl: query order state service response failed:" + ex.getLocalizedMessage();
                    PipoLogger.e("{PipoPay}", message);
                    notifyFailure(new PayResult2(204, 2021, message));
                    return;
                }

                if (responseEntity == null || !responseEntity.isSuccess()) {
                    String message = "OrderStateApiImpl: query order state service response failed:" + (responseEntity == null ? "" : responseEntity.message);
                    PipoLogger.e("{PipoPay}", message);
                    notifyFailure(new PayResult2(204, 2021, message));
                } else {
                    apiMonitor.endApiMonitor(true, null);
                    PipoLogger.i("{PipoPay}", "OrderStateApiImpl: query order state service response success. order state:" + (responseEntity.data == null ? "null" : responseEntity.data.status));
                    if (orderStateCallback != null) {
                        orderStateCallback.onSuccess(responseEntity);
                    }
                }
            }

            @Override
            public void onFailed(PayResult2 pipoResult) {
                // On this route transport failures carry code 204 instead of -1.
                if (pipoResult == null) {
                    pipoResult = new PayResult2().withErrorCode(204).withMessage("network error but pipoResult is null");
                } else {
                    pipoResult.setCode(204);
                }
                notifyFailure(pipoResult);
            }

            private void notifyFailure(PayResult2 pipoResult) {
                apiMonitor.endApiMonitor(false, pipoResult);
                ResponseCallback<ResponseEntity> orderStateCallback = OrderStateApiImpl.this.orderStateCallback;
                if (orderStateCallback != null) {
                    orderStateCallback.onFailed(pipoResult);
                }
            }
        });
    }


    @Override
    public void cancel() {
        this.orderStateCallback = null;
    }
}
