/*
 * Later step of the extra-pay chain. It saves the order's query parameters on the device, starts
 * the server order-state query through OrderStateManager and, in the same call, starts consuming
 * the Google purchase. The two run side by side on one PayRequest. The consume callback finishes
 * with success only once isSuccess() already holds, and a consume failure finishes the request
 * unless it is already finished. Callbacks read the payRequest field, not the execute parameter.
 */
package com.bytedance.android.pipopay.impl.state.extra;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.bytedance.android.pipopay.api.PayEventListener;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.api.PipoRequest;
import com.bytedance.android.pipopay.impl.BillingClientWrapper;
import com.bytedance.android.pipopay.impl.ObserverWrapper;
import com.bytedance.android.pipopay.impl.PayService;
import com.bytedance.android.pipopay.impl.PipoPayManager;
import com.bytedance.android.pipopay.impl.apimanager.OrderStateManager;
import com.bytedance.android.pipopay.impl.model.ConsumeResult;
import com.bytedance.android.pipopay.impl.model.GoogleCallbackInfo;
import com.bytedance.android.pipopay.impl.model.PayRequest;
import com.bytedance.android.pipopay.impl.model.PayStep;
import com.bytedance.android.pipopay.impl.monitor.ConsumeProductMonitor;
import com.bytedance.android.pipopay.impl.monitor.QueryMonitor;
import com.bytedance.android.pipopay.impl.state.QueryOrderState;
import com.bytedance.android.pipopay.impl.util.OrderUtils;
import com.bytedance.android.pipopay.impl.util.PipoLogger;

/**
 * 补单流程查询订单状态，同时消耗尚未消耗的购买；两者都成功时补单完成（回调 extra pay）
 */
public class ExtraQueryOrderState extends QueryOrderState {
    /**
     * Billing wrapper used only for consuming; when it is null, consume() does nothing.
     */
    private BillingClientWrapper consumeClient;

    public ExtraQueryOrderState(PipoPayManager payManager, BillingClientWrapper billingClientWrapper, PayService payService,
                                ObserverWrapper payObserver, PayEventListener payEventListener) {
        super(payManager, payService, payObserver, payEventListener);
        this.consumeClient = billingClientWrapper;
    }

    @Override
    public PayStep getCurrentPayState() {
        return PayStep.ExtraConsume;
    }

    @Override
    public void execute(PayRequest payRequest) {
        super.execute(payRequest);
        if (payRequest.isCanceled() || payRequest.isFinished()) {
            return;
        }
        PayResult2 rst = accountIsEffective();
        if (!rst.isSuccess()) {
            finishPayRequest(rst);
            return;
        }
        String orderId = payRequest.getOrderId();
        PipoRequest pipoRequest = payRequest.getPipoRequest();
        String productId = payRequest.getProductId();
        Context context = payManager.getContext();
        // The parameters are written to the "pipo_query_order_params" preferences under the order
        // id, so getQueryOrderParams can list the order later. Without a context this record is
        // skipped, but the query still runs.
        if (context != null) {
            OrderUtils.addQueryOrderParam(context, productId, orderId, pipoRequest.getMerchantId(),
                    payRequest.getUserId(), pipoRequest.isSubscription(), pipoRequest.getExtraPayload());
        }
        PipoLogger.i("{PipoPay}", "ExtraQueryOrderState: query order state. productId:" + productId + ", maxRetry:" + payRequest.getMaxQueryCount());
        // Retries are bounded by the request's max query count, and calls go to the request's
        // host.
        apiManager = new OrderStateManager(productId, orderId, pipoRequest.getMerchantId(), payRequest.getMaxQueryCount(),
                payRequest.getUserId(), pipoRequest.isSubscription(), payRequest.getPayType(), payRequest.getHost());
        QueryMonitor monitor = new QueryMonitor(productId, orderId, pipoRequest.isSubscription(), payRequest.getPayType());
        monitor.beginMonitorQueryOrder();
        apiManager.queryOrderState(new QueryOrderCallback(monitor));
        // Consuming starts right after the query is sent, not after it answers, so the two results
        // can arrive in either order.
        consume();
    }

    private void consume() {
        GoogleCallbackInfo purchase = payRequest.getPurchase();
        // Returns without reporting anything when the purchase is already consumed, no billing
        // client was given, or the request carries no Google purchase.
        if (payRequest.isConsumed() || consumeClient == null || purchase == null) {
            return;
        }
        final ConsumeProductMonitor consumeMonitor = new ConsumeProductMonitor(payRequest.getProductId(),
                payRequest.getOrderId(), payRequest.getPayType(), payRequest.getPipoRequest().isSubscription());
        consumeMonitor.beginMonitorConsumeProduct();
        consumeClient.consumeAsync(payRequest.getPipoRequest().isSubscription(), purchase.getPurchaseToken(),
                (ConsumeResult consumeResult, GoogleCallbackInfo consumed) -> {
                    if (consumeResult.getResultCode() == BillingClient.BillingResponseCode.OK) {
                        consumeMonitor.endMonitorConsumeProduct(true, null);
                        // The stored payload is dropped only after Google confirms the consume, so
                        // a failed consume keeps it on the device under the order id.
                        OrderUtils.removePayload(consumeClient.getContext(), payRequest.getOrderId());
                        payRequest.setConsumed();
                        // Success is reported here only when the request is already successful;
                        // otherwise setConsumed() is the only record of this half.
                        if (payRequest.isSuccess() && !payRequest.isFinished()) {
                            finishPayRequest(new PayResult2(0, 0, "extra pay success in ExtraQueryOrderState consume."));
                        }
                    } else {
                        // Code 207 carries Google's own response code as the sub-code. For
                        // example, ITEM_NOT_OWNED gives PayResult2(207, ITEM_NOT_OWNED, ...).
                        PayResult2 result = new PayResult2(207, consumeResult.getResultCode(),
                                "google consume product fail, " + consumeResult.getResultMessage());
                        consumeMonitor.endMonitorConsumeProduct(false, result);
                        // The finished check keeps a consume failure from replacing a result that
                        // was already reported.
                        if (!payRequest.isFinished()) {
                            finishPayRequest(result);
                        }
                    }
                });
    }

    @Override
    protected int getStateCode() {
        return 204;
    }
}
