/*
 * Consume step of the normal pay flow. It sends the request's Google purchase token to the billing
 * wrapper's consumeAsync and lets ConsumeFinishedCallback settle the outcome. A successful consume
 * removes the order's stored payload, marks the request consumed, and finishes with success only
 * when the request already counts as successful. A failed consume finishes the request with 207
 * unless it is already finished.
 */
package com.bytedance.android.pipopay.impl.state.nomal;

import com.android.billingclient.api.BillingClient;
import com.bytedance.android.pipopay.api.PayEventListener;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.impl.BillingClientWrapper;
import com.bytedance.android.pipopay.impl.ObserverWrapper;
import com.bytedance.android.pipopay.impl.PayService;
import com.bytedance.android.pipopay.impl.PipoPayManager;
import com.bytedance.android.pipopay.impl.listener.ConsumeFinishedListener;
import com.bytedance.android.pipopay.impl.model.ConsumeResult;
import com.bytedance.android.pipopay.impl.model.GoogleCallbackInfo;
import com.bytedance.android.pipopay.impl.model.PayRequest;
import com.bytedance.android.pipopay.impl.model.PayStep;
import com.bytedance.android.pipopay.impl.monitor.ConsumeProductMonitor;
import com.bytedance.android.pipopay.impl.state.BaseState;
import com.bytedance.android.pipopay.impl.util.OrderUtils;
import com.bytedance.android.pipopay.impl.util.PipoLogger;

/**
 * 普通支付流程中消耗商品（订阅商品确认）；与订单查询同时进行，两者都成功时支付完成
 */
public class QueryOrderState extends BaseState {
    /**
     * When this is null, consuming is off: execute returns without a call or a result.
     */
    private BillingClientWrapper consumeClient;

    public QueryOrderState(PipoPayManager payManager, BillingClientWrapper billingClientWrapper, PayService payService,
                           ObserverWrapper payObserver, PayEventListener payEventListener) {
        super(payManager, payService, payObserver, payEventListener);
        this.consumeClient = billingClientWrapper;
    }

    @Override
    public PayStep getCurrentPayState() {
        return PayStep.Consume;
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
        GoogleCallbackInfo purchase = payRequest.getPurchase();
        // With no client or no purchase, nothing is consumed and nothing is reported here, so the
        // request stays open.
        if (consumeClient != null && purchase != null) {
            PipoLogger.i("{PipoPay}", "QueryOrderState : consume purchase product. productId:" + payRequest.getProductId());
            ConsumeProductMonitor consumeMonitor = new ConsumeProductMonitor(payRequest.getProductId(),
                    payRequest.getOrderId(), payRequest.getPayType(), payRequest.getPipoRequest().isSubscription());
            consumeMonitor.beginMonitorConsumeProduct();
            consumeClient.consumeAsync(payRequest.getPipoRequest().isSubscription(),
                    purchase.getPurchaseToken(), new ConsumeFinishedCallback(consumeMonitor));
        }
    }

    /**
     * An inner, non-static class, so it reads the state's current payRequest and consumeClient
     * when Google answers.
     */
    private class ConsumeFinishedCallback implements ConsumeFinishedListener {
        private ConsumeProductMonitor consumeMonitor;

        ConsumeFinishedCallback(ConsumeProductMonitor consumeMonitor) {
            this.consumeMonitor = consumeMonitor;
        }

        @Override
        public void onConsumeFinished(ConsumeResult consumeResult, GoogleCallbackInfo purchase) {
            int resultCode = consumeResult.getResultCode();
            if (resultCode == BillingClient.BillingResponseCode.OK) {
                consumeMonitor.endMonitorConsumeProduct(true, null);
                // The payload saved under the order id is removed only once Google confirms, so a
                // failed consume leaves it stored.
                OrderUtils.removePayload(consumeClient.getContext(), payRequest.getOrderId());
                payRequest.setConsumed();
                // A consumed purchase alone is not enough: success is reported only if isSuccess()
                // already holds; otherwise setConsumed() records this half.
                if (payRequest.isSuccess() && !payRequest.isFinished()) {
                    finishPayRequest(new PayResult2(0, 0, "pay success in QueryOrderState consume."));
                }
            } else {
                PipoLogger.w("{PipoPay}", "QueryOrderState: google consume product fail, " + consumeResult);
                // Code 207 matches this state's getStateCode, with Google's response code as the
                // sub-code.
                PayResult2 result = new PayResult2(207, resultCode, "google consume product fail, " + consumeResult.getResultMessage());
                consumeMonitor.endMonitorConsumeProduct(false, result);
                // Skipped when the request is already finished, so a late consume failure never
                // replaces an earlier result.
                if (!payRequest.isFinished()) {
                    finishPayRequest(result);
                }
            }
        }
    }

    @Override
    protected int getStateCode() {
        return 207;
    }
}
