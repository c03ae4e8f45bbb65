/*
 * Runs the order-status query step of the normal purchase flow. execute first checks that the
 * request is still live and the account is effective. It then saves the query parameters through
 * OrderUtils when a Context is available, and builds an OrderStateManager in the inherited
 * apiManager field. The query starts with a QueryOrderCallback that carries a QueryMonitor. Right
 * after issuing the query, the same PayRequest goes to whatever state PipoPayManager returns next,
 * so the following state starts without waiting for the query callback.
 */
package com.bytedance.android.pipopay.impl.state.nomal;

import android.content.Context;

import com.bytedance.android.pipopay.api.PayEventListener;
import com.bytedance.android.pipopay.api.PipoRequest;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.impl.ObserverWrapper;
import com.bytedance.android.pipopay.impl.PayService;
import com.bytedance.android.pipopay.impl.PipoPayManager;
import com.bytedance.android.pipopay.impl.apimanager.OrderStateManager;
import com.bytedance.android.pipopay.impl.model.PayRequest;
import com.bytedance.android.pipopay.impl.model.PayStep;
import com.bytedance.android.pipopay.impl.monitor.QueryMonitor;
import com.bytedance.android.pipopay.impl.state.PayState;
import com.bytedance.android.pipopay.impl.state.QueryOrderState;
import com.bytedance.android.pipopay.impl.util.OrderUtils;
import com.bytedance.android.pipopay.impl.util.PipoLogger;

/**
 * 普通支付流程中查询订单状态
 */
public class QueryOrderState2 extends QueryOrderState {
    public QueryOrderState2(PipoPayManager payManager, PayService payService,
                            ObserverWrapper payObserver,
                            PayEventListener payEventListener) {
        super(payManager, payService, payObserver, payEventListener);
    }

    @Override
    public PayStep getCurrentPayState() {
        return PayStep.QueryOrder;
    }

    @Override
    public void execute(PayRequest payRequest) {
        super.execute(payRequest);
        // The base execute runs first; a request that is already canceled or finished stops here,
        // so no query and no later state is started for it.
        if (payRequest.isCanceled() || payRequest.isFinished()) {
            return;
        }
        // If the account is not effective, the request ends with the result from
        // accountIsEffective and no query is made.
        PayResult2 rst = accountIsEffective();
        if (!rst.isSuccess()){
            finishPayRequest(rst);
            return;
        }
        String orderId = payRequest.getOrderId();
        PipoRequest pipoRequest = payRequest.getPipoRequest();
        String productId = payRequest.getProductId();
        String merchantId = pipoRequest.getMerchantId();
        PipoLogger.i("{PipoPay}", "QueryOrderState : query order state. productId:" + payRequest.getProductId());
        // 保存query信息
        Context context = payManager.getContext();
        // Query parameters are stored only when the manager holds a Context; with a null Context
        // the network query still runs but nothing is saved.
        if (context != null) {
            OrderUtils.addQueryOrderParam(context, productId, orderId,
                    merchantId, payRequest.getUserId(), payRequest.getPipoRequest().isSubscription(),
                    payRequest.getPipoRequest().getExtraPayload());
        }
        // This constructor gets no retry limit or pay type, unlike the one the pre-registration
        // query state uses.
        apiManager = new OrderStateManager(productId, orderId, merchantId,
                payRequest.getUserId(), payRequest.getPipoRequest().isSubscription(), payRequest.getHost());
        // 监控开始
        QueryMonitor monitor = new QueryMonitor(productId,
                orderId, payRequest.getPipoRequest().isSubscription(), payRequest.getPayType());
        // The monitor is started before the query is issued, so its timing covers the whole
        // request.
        monitor.beginMonitorQueryOrder();
        // 查询
        apiManager.queryOrderState(new QueryOrderCallback(monitor));
        // 进入下一个状态
        removeLocalQueryOrder();
    }

    private void removeLocalQueryOrder(){
        // A null next state means the flow has no further step, and the method just returns.
        PayState nextState = payManager.getNextState(this);
        if (nextState != null) {
            nextState.execute(payRequest);
        }
    }


    /**
     * Returns 204, the same code the pre-registration query state reports.
     */
    @Override
    protected int getStateCode() {
        return 204;
    }
}
