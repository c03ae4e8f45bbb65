/*
 * Consumes the Google Play purchase made for a pre-registration reward. execute checks the request
 * and account. Only when both the billing wrapper and the purchase are present does it start a
 * ConsumeProductMonitor and call consumeAsync with the purchase token. ConsumeFinishedCallback
 * then reads the billing result. On OK it closes the monitor, removes the stored payload for the
 * order, marks the request consumed and may finish it as a success; on any other code it finishes
 * the request with a failure result.
 */
package com.bytedance.android.pipopay.impl.state.pre;

import com.android.billingclient.api.BillingClient;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.impl.BillingClientWrapper;
import com.bytedance.android.pipopay.impl.ObserverWrapper;
import com.bytedance.android.pipopay.impl.PayService;
import com.bytedance.android.pipopay.impl.PipoPayManager;
import com.bytedance.android.pipopay.impl.listener.ConsumeFinishedListener;
import com.bytedance.android.pipopay.impl.model.GoogleCallbackInfo;
import com.bytedance.android.pipopay.impl.model.PayRequest;
import com.bytedance.android.pipopay.impl.model.ConsumeResult;
import com.bytedance.android.pipopay.impl.model.PayStep;
import com.bytedance.android.pipopay.impl.monitor.ConsumeProductMonitor;
import com.bytedance.android.pipopay.impl.state.BaseState;
import com.bytedance.android.pipopay.impl.util.OrderUtils;
import com.bytedance.android.pipopay.impl.util.PipoLogger;

/**
 * 预注册发放奖励，消耗product
 */
public class PreregisterConsumeState extends BaseState {
    /**
     * Billing wrapper used both for consumeAsync and, in the callback, for the Context needed to
     * remove the stored payload.
     */
    private BillingClientWrapper consumeClient;

    public PreregisterConsumeState(PipoPayManager payManager, BillingClientWrapper billingClientWrapper,
                                   PayService payService, ObserverWrapper payObserver) {
        // Passes null as the event listener, because this state is built without one.
        super(payManager, payService, payObserver, null);
        this.consumeClient = billingClientWrapper;
    }

    @Override
    public PayStep getCurrentPayState() {
        return PayStep.PreregisterConsume;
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
        // Consuming needs both the wrapper and the purchase token; if either is null, execute
        // returns after the checks without starting a consume or finishing the request.
        if (consumeClient != null && purchase != null) {
            PipoLogger.i("{PipoPay}", "PreregisterConsumeState : preregister consume purchase product. productId:"
                    + payRequest.getProductId());
            // 监控开始
            ConsumeProductMonitor consumeMonitor = new ConsumeProductMonitor(payRequest.getProductId(),
                    payRequest.getOrderId(), payRequest.getPayType(),
                    payRequest.getPipoRequest().isSubscription());
            consumeMonitor.beginMonitorConsumeProduct();
            // The subscription flag goes along with the token so the wrapper receives the kind of
            // purchase being consumed.
            consumeClient.consumeAsync(payRequest.getPipoRequest().isSubscription(),
                    purchase.getPurchaseToken(), new ConsumeFinishedCallback(consumeMonitor));
        }
    }


    private class ConsumeFinishedCallback implements ConsumeFinishedListener {

        private ConsumeProductMonitor consumeMonitor;

        public ConsumeFinishedCallback(ConsumeProductMonitor consumeMonitor) {
            this.consumeMonitor = consumeMonitor;
        }

        @Override
        public void onConsumeFinished(ConsumeResult consumeResult, GoogleCallbackInfo purchase) {
            int resultCode = consumeResult.getResultCode();
            // Only BillingResponseCode.OK from the Google Play Billing library counts as success;
            // every other code takes the failure branch.
            if (resultCode == BillingClient.BillingResponseCode.OK) {
                PipoLogger.i("{PipoPay}", "PreregisterConsumeState: preregisterawards google consume product success, puchase:" + purchase);
                consumeMonitor.endMonitorConsumeProduct(true, null);
                // 移除payload
                OrderUtils.removePayload(consumeClient.getContext(), payRequest.getOrderId());
                // 置标志位
                payRequest.setConsumed();
                // 认为支付完成了
                if (payRequest.isSuccess() && !payRequest.isFinished()){
                    // Finishing depends on the request already being marked successful and not yet
                    // finished, so a request that was ended elsewhere is not finished a second
                    // time.
                    finishPayRequest(new PayResult2(0, 0,
                            "pay success in GooglePayConsumeFinishedListener"));
                }
            } else {
                PipoLogger.w("{PipoPay}", "PreregisterConsumeState: preregisterawards google consume product fail, " + consumeResult);
                // The failure result carries 207, the same value getStateCode returns, together
                // with the billing response code and message.
                PayResult2 result = new PayResult2(207, resultCode,
                        "preregisterawards google consume product fail, " + consumeResult.getResultMessage());
                consumeMonitor.endMonitorConsumeProduct(false, result);
                // A failed consume ends the request; the payload stays stored, because it is
                // removed only on success.
                finishPayRequest(result);
            }
        }
    }



    @Override
    protected int getStateCode() {
        return 207;
    }
}
