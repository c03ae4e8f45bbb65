/*
 * First step of the normal flow. It creates the order on the pay server with CreateOrderApi and
 * times the call with CreateOrderMonitor2 from the request's start timestamp. A successful answer
 * may fill in the product id and replace the host before the same PayRequest goes to the manager's
 * next state. A failed answer ends the request with the API's PayResult2.
 */
package com.bytedance.android.pipopay.impl.state.nomal;

import android.text.TextUtils;

import com.bytedance.android.pipopay.api.PayEventListener;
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
 * 在 pipo 服务端下单（/pipo/trade/v1），成功后进入 Google 支付
 */
public class TradePayState extends BaseState {

    public TradePayState(PipoPayManager payManager, PayService payService,
                         ObserverWrapper payObserver, PayEventListener payEventListener) {
        super(payManager, payService, payObserver, payEventListener);
    }

    @Override
    public PayStep getCurrentPayState() {
        return PayStep.CreateOrder;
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
        payRequest.execute();
        PipoLogger.i("{PipoPay}", "TradePayState: create order on pipo. productId:" + payRequest.getProductId());
        final CreateOrderMonitor2 monitor = new CreateOrderMonitor2(payRequest.getProductId(), payRequest.getOrderId(),
                payRequest.getPipoRequest().isSubscription(), payRequest.getPayType(), payRequest.getStartPayTimeStamp());
        monitor.beginMonitorCreateOrder();
        // The request's own order id goes with the trade call; the answer's order_id is not copied
        // back here.
        new CreateOrderApi(payRequest.getPipoRequest(), payRequest.getOrderId(), payRequest.getProductId(),
                new ResponseCallback<CreateOrderResponseEntity>() {
                    @Override
                    public void onSuccess(CreateOrderResponseEntity response) {
                        monitor.endMonitorCreateOrder(true, null);
                        // The server's product id is used only when the request has none, so a
                        // product id given by the caller always wins.
                        if (TextUtils.isEmpty(payRequest.getProductId())) {
                            payRequest.setProductId(response.data.productId);
                        }
                        // An empty host keeps the request's current one. A non-empty host
                        // redirects later calls that read getHost(), such as the token upload and
                        // the order query.
                        if (!TextUtils.isEmpty(response.data.host)) {
                            payRequest.setHost(response.data.host);
                        }
                        // TradePayState.this is needed because a plain this inside the callback
                        // refers to the anonymous ResponseCallback.
                        PayState nextState = payManager.getNextState(TradePayState.this);
                        if (nextState != null) {
                            nextState.execute(payRequest);
                        }
                    }

                    @Override
                    public void onFailed(PayResult2 result) {
                        monitor.endMonitorCreateOrder(false, result);
                        // On failure the next state is never reached, and the result comes from
                        // CreateOrderApi unchanged.
                        finishPayRequest(result);
                    }
                }).execute();
    }

    @Override
    protected int getStateCode() {
        return 202;
    }
}
