/*
 * Polls the payment backend for the state of one order and reports the outcome through a
 * ResponseCallback of OrderStateResult. queryOrderState stores the callback and calls
 * performQuery. performQuery checks the retry limit and the user account, then issues one
 * OrderStateApiImpl request whose reply reaches apiListener. Final states call the callback once.
 * Other states bump retryCount and post a delayed message to a main-looper Handler, which calls
 * performQuery again. release() stops all of this and resets the counter.
 */
package com.bytedance.android.pipopay.impl.apimanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.android.pipopay.api.PayType;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.impl.model.OrderState;
import com.bytedance.android.pipopay.impl.model.OrderStateResult;
import com.bytedance.android.pipopay.impl.monitor.PayMonitor;
import com.bytedance.android.pipopay.impl.net.api.OrderStateApiImpl;
import com.bytedance.android.pipopay.impl.net.ResponseCallback;
import com.bytedance.android.pipopay.impl.net.entity.OrderStateResponseEntity;
import com.bytedance.android.pipopay.impl.net.entity.ResponseEntity;
import com.bytedance.android.pipopay.impl.net.entity.SubscriptionOrderStateResponseEntity;
import com.bytedance.android.pipopay.impl.util.PipoLogger;

/**
 * Description: 查询订单状态
 */
public class OrderStateManager extends UserAccountChecker{
    /**
     * Used by the shorter constructor. With 8, the query is sent at most 8 times and times out
     * with detail code 2041 after waits of 1+2+3+4+5+5+5+5 = 30 seconds, plus request time.
     */
    private static final int DEFAULT_MAX_RETRY_COUNT = 8;

    private String merchantId;

    private String productId;
    private String orderId;
    /**
     * Incremented just before each retry is scheduled and reset only by release(), so calling
     * queryOrderState again without release() keeps counting from the old value.
     */
    private int retryCount = 0;
    private int maxRetryCount = 0;
    /**
     * Posts MSG_RETRY on the main looper, so every retried performQuery runs on the main thread.
     */
    private OrderStateHandler retryHandler;
    /**
     * Set to null by release(), after which replies and retries report nothing.
     */
    private ResponseCallback<OrderStateResult> callback;
    /**
     * Only the most recent request is kept, and it is cancelled before a new one starts.
     */
    private OrderStateApiImpl orderStateApi;

    private String userId;
    private boolean isSubscription;
    private PayMonitor monitor;
    private String baseUrl;

    public OrderStateManager(String productId, String orderId, String merchantId, String userId, boolean isSubscription, String baseUrl) {
        // Fills in DEFAULT_MAX_RETRY_COUNT and PayType.NOMAL.
        this(productId, orderId, merchantId, DEFAULT_MAX_RETRY_COUNT, userId, isSubscription, PayType.NOMAL, baseUrl);
    }

    public OrderStateManager(String productId, String orderId, String merchantId, int maxRetryCount, String userId, boolean isSubscription, PayType payType, String baseUrl) {
        super(userId);
        this.productId = productId;
        this.orderId = orderId;
        this.merchantId = merchantId;
        this.maxRetryCount = maxRetryCount;
        this.retryHandler = new OrderStateHandler(this);
        this.userId = userId;
        this.isSubscription = isSubscription;
        this.monitor = new PayMonitor(productId, orderId, isSubscription, payType);
        this.baseUrl = baseUrl;
    }

    public void queryOrderState(ResponseCallback<OrderStateResult> callback) {
        this.callback = callback;
        performQuery();
    }

    /**
     * 查询订单
     */
    private void performQuery() {
        // Cancels any request still running so two replies cannot race for the same callback.
        if (this.orderStateApi != null) {
            this.orderStateApi.cancel();
        }
        // The limit is checked before anything is sent. A scheduled retry that finds retryCount at
        // the maximum ends in failure instead of a new request.
        if (retryCount >= maxRetryCount) {
            PipoLogger.e("{PipoPay}", "OrderStateManager: query order state retry count is to maxRetryCount.");
            if (callback != null) {
                callback.onFailed(new PayResult2(204, 2041, "google pay success, but query order state timeout because query order state retry count is to maxRetryCount."));
            }
            return;
        }
        PipoLogger.i("{PipoPay}", "OrderStateManager: query order state, retry count:" + retryCount);
        // Drops any retry still queued, so a direct call and a pending message don't both start a
        // request.
        retryHandler.removeMessages(OrderStateHandler.MSG_RETRY);

        // The account is checked on every attempt. If the signed-in user changed between retries,
        // the query fails with the checker's result and stops.
        PayResult2 accountDetectResult = accountIsEffective();
        if (!accountDetectResult.isSuccess()) {
            if (callback != null) {
                callback.onFailed(accountDetectResult);
            }
            return;
        }

        // A new API object is made per attempt, with the same order fields each time.
        orderStateApi = new OrderStateApiImpl(orderId, merchantId, userId, productId, isSubscription, baseUrl);
        orderStateApi.setOrderStateApiCallback(apiListener);
        orderStateApi.execute();
    }

    /**
     * Picks the handler by reply type: an OrderStateResponseEntity gets the one-off order rules,
     * and any other entity is cast to the subscription type.
     */
    ResponseCallback<ResponseEntity> apiListener = new ResponseCallback<ResponseEntity>() {
        @Override
        public void onSuccess(ResponseEntity entity) {
            if (entity instanceof OrderStateResponseEntity) {
                onOrderStateResult((OrderStateResponseEntity) entity);
            } else {
                onSubscriptionStateResult((SubscriptionOrderStateResponseEntity) entity);
            }
        }

        @Override
        public void onFailed(PayResult2 result) {
            // A request failure goes straight to the caller. Only a successful reply with a
            // non-final state leads to a retry.
            ResponseCallback<OrderStateResult> cb = callback;
            if (cb == null) {
                return;
            }
            cb.onFailed(result);
        }
    };

    /**
     * 收到订阅类型的订单后的处理方案
     * 不同的状态采取不同的策略
     */
    private void onSubscriptionStateResult(SubscriptionOrderStateResponseEntity entity) {
        // The callback is read once into a local, so the null check and the calls below use the
        // same reference.
        ResponseCallback<OrderStateResult> cb = callback;
        if (cb == null) {
            return;
        }

        // A reply missing data or subsInfo fails at once with detail code 2021, without a retry.
        if (entity == null || entity.data == null || entity.data.subsInfo == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("OrderStateManager: onQueryOrderStateSuccess entity == null is ").append(entity == null);
            if (entity != null) {
                sb.append(",entity.data == null is ").append(entity.data == null);
            }
            PipoLogger.e("{PipoPay}", sb.toString());
            cb.onFailed(new PayResult2(204, 2021, "entity is null when OrderStateManager.onQuerySubscriptionOrderStateSuccess"));
            return;
        }

        // The status is mapped once here, and that value picks the branch.
        OrderState orderState = OrderState.from(entity.data.subsInfo.status);
        switch (orderState) {
            case Active:// 激活状态，回调成功
            case Expired: // 过期状态，回调成功
            case Cancelled:// 取消状态，回调成功
                // These three states count as a finished query and are reported as success, along
                // with the state.
                cb.onSuccess(new OrderStateResult()
                        .setProductId(productId)
                        .setOrderId(orderId)
                        .setOrderState(OrderState.from(entity.data.subsInfo.status)));
                break;
            case Abandoned://放弃状态，回调失败
            case SusPended://挂起状态，回调失败
            case Preorder:// 预备状态，回调失败
                // The enum ordinal of the state is sent as the detail code, next to error code
                // 204.
                cb.onFailed(new PayResult2(204, orderState.ordinal(), "query subscription order error because of the entity state, the state is " + orderState.name()));
                break;
            default:
                // 重新尝试请求
                long delay = computeRetryDelay(++retryCount);
                PipoLogger.w("{PipoPay}", "OrderStateManager: prepare delay " + delay + "s retry query order state.");
                retryHandler.sendEmptyMessageDelayed(OrderStateHandler.MSG_RETRY, delay * 1000);
                break;
        }
    }

    /**
     * 收到单品类型的处理方案
     */
    private void onOrderStateResult(OrderStateResponseEntity entity) {
        ResponseCallback<OrderStateResult> cb = callback;
        if (cb == null) {
            return;
        }
        // Without data, the state falls back to Failed, and Failed's ordinal then picks the branch
        // below.
        OrderState orderState = OrderState.Failed;
        if (entity == null || entity.data == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("OrderStateManager: onQueryOrderStateSuccess entity == null is ").append(entity == null);
            if (entity != null) {
                sb.append(",entity.data == null is ").append(entity.data == null);
            }
            PipoLogger.e("{PipoPay}", sb.toString());
        } else {
            orderState = OrderState.from(entity.data.status);
        }

        // 按状态序号处理：2 回调成功，3~5 回调失败，其余重试
        switch (orderState.ordinal()) {
            case 2:
                cb.onSuccess(new OrderStateResult()
                        .setProductId(productId)
                        .setOrderId(orderId)
                        .setOrderState(orderState));
                break;
            case 3:
            case 4:
            case 5:
                // As in the subscription path, the ordinal doubles as the detail code of the
                // failure.
                cb.onFailed(new PayResult2(204, orderState.ordinal(), "query order error because of the entity state, the state is " + orderState.name()));
                break;
            default:
                // 重新尝试请求
                long delay = computeRetryDelay(++retryCount);
                PipoLogger.i("{PipoPay}", "OrderStateManager: prepare delay " + delay + "s retry query order state.");
                retryHandler.sendEmptyMessageDelayed(OrderStateHandler.MSG_RETRY, delay * 1000);
                break;
        }
    }

    /**
     * Clears the callback before cancelling, so nothing is reported after release. Removing all
     * Handler messages stops pending retries, and retryCount goes back to 0 for reuse.
     */
    public void release() {
        callback = null;
        if (orderStateApi != null) {
            orderStateApi.cancel();
            orderStateApi = null;
        }
        retryHandler.removeCallbacksAndMessages(null);
        retryCount = 0;
    }

    /**
     * Clamps the retry number to 1..5 seconds. Retries 1 to 6 give 1, 2, 3, 4, 5, 5.
     */
    private long computeRetryDelay(int currentRetryNumber) {
        long delay = Math.max(currentRetryNumber, 1); // start with 1s instead of 0
        delay = Math.min(delay, 5); // limit to 5s

        return delay;
    }

    private static class OrderStateHandler extends Handler {
        private static final int MSG_RETRY = 1;
        private OrderStateManager orderStateManager;

        public OrderStateHandler(OrderStateManager orderStateManager) {
            super(Looper.getMainLooper());
            this.orderStateManager = orderStateManager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RETRY: {
                    // Runs the next attempt on the main thread. performQuery checks the limit
                    // again before sending.
                    orderStateManager.performQuery();
                    break;
                }
            }
        }
    }

    @Override
    String getActionName() {
        return "Query order state";
    }

    @Override
    int getErrorCode() {
        // Error code used by UserAccountChecker when the account check fails for a query.
        return 204;
    }
}
