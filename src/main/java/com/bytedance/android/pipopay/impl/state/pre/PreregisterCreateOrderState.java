/*
 * Places the server order for a pre-registration purchase. execute checks the request and account
 * and calls payRequest.execute(). It then starts a CreateOrderMonitor2 with the request's start
 * timestamp and sends a CreateOrderApi call for the order and product. CreateOrderCallback closes
 * the monitor in both outcomes. On success it passes the PayRequest to the next state from
 * PipoPayManager; on failure it finishes the request with the returned result.
 */
package com.bytedance.android.pipopay.impl.state.pre;

import com.bytedance.android.pipopay.api.PipoRequest;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.impl.ObserverWrapper;
import com.bytedance.android.pipopay.impl.PayService;
import com.bytedance.android.pipopay.impl.PipoPayManager;
import com.bytedance.android.pipopay.impl.model.PayRequest;
import com.bytedance.android.pipopay.impl.model.PayStep;
import com.bytedance.android.pipopay.impl.monitor.CreateOrderMonitor2;
import com.bytedance.android.pipopay.impl.net.ResponseCallback;
import com.bytedance.android.pipopay.impl.net.api.CreateOrderApi;
import com.bytedance.android.pipopay.impl.net.entity.CreateOrderResponseEntity;
import com.bytedance.android.pipopay.impl.state.BaseState;
import com.bytedance.android.pipopay.impl.state.PayState;
import com.bytedance.android.pipopay.impl.util.PipoLogger;

/**
 * 该状态对应预注册下单状态
 */
public class PreregisterCreateOrderState extends BaseState {
    public PreregisterCreateOrderState(PipoPayManager payManager, PayService payService,
                                       ObserverWrapper payObserver) {
        // No event listener is given to the base state here.
        super(payManager, payService, payObserver, null);
    }

    @Override
    public PayStep getCurrentPayState() {
        return PayStep.PreregisterCreateOrder;
    }

    @Override
    public void execute(PayRequest payRequest) {
        super.execute(payRequest);
        // Canceled or finished requests stop here, so no order is created for them.
        if (payRequest.isCanceled() || payRequest.isFinished()) {
            return;
        }
        PayResult2 rst = accountIsEffective();
        if (!rst.isSuccess()) {
            finishPayRequest(rst);
            return;
        }
        // Runs only after both checks pass, and before the monitor and the order call.
        payRequest.execute();
        PipoRequest pipoRequest = payRequest.getPipoRequest();
        PipoLogger.i("{PipoPay}", "PreregisterCreateOrderState: preregister create order. productId:" + payRequest.getProductId());
        // 监控开始
        CreateOrderMonitor2 createOrderMonitor = new CreateOrderMonitor2(payRequest.getProductId(),
                payRequest.getOrderId(), pipoRequest.isSubscription(),
                payRequest.getPayType(), payRequest.getStartPayTimeStamp());
        // Unlike the other monitors in these states, this one also receives the request's start
        // timestamp.
        createOrderMonitor.beginMonitorCreateOrder();
        // 执行下单
        new CreateOrderApi(pipoRequest, payRequest.getOrderId(),
                payRequest.getProductId(), new CreateOrderCallback(createOrderMonitor))
                .execute();
    }

    /**
     * An inner class, so both outcomes can reach the outer state's payRequest, goToNextState and
     * finishPayRequest.
     */
    private class CreateOrderCallback implements ResponseCallback<CreateOrderResponseEntity> {

        private CreateOrderMonitor2 createOrderMonitor;

        public CreateOrderCallback(CreateOrderMonitor2 createOrderMonitor) {
            this.createOrderMonitor = createOrderMonitor;
        }

        @Override
        public void onSuccess(CreateOrderResponseEntity response) {
            createOrderMonitor.endMonitorCreateOrder(true, null);
            // The response body is not read; success only moves the flow on.
            goToNextState();
        }

        @Override
        public void onFailed(PayResult2 result) {
            createOrderMonitor.endMonitorCreateOrder(false, result);
            // A failed order ends the request, so no later pre-registration step runs.
            finishPayRequest(result);
        }
    }

    private void goToNextState() {
        // A null next state ends the flow without further action.
        PayState nextState = payManager.getNextState(this);
        if (nextState != null) {
            nextState.execute(payRequest);
        }
    }

    /**
     * Returns 202 for this step.
     */
    @Override
    protected int getStateCode() {
        return 202;
    }
}
