/*
 * Runs the order-status query step of the pre-registration flow. It checks the request and
 * account, and saves the query parameters through OrderUtils when a Context exists. It then builds
 * an OrderStateManager that, unlike the one in the normal-flow query state, gets the inherited
 * retryLimit and PayType.PRE. The query starts with a QueryOrderCallback and a QueryMonitor. The
 * same PayRequest is passed to the next state right away, not after the query returns.
 */
package com.bytedance.android.pipopay.impl.state.pre;

import android.content.Context;

import com.bytedance.android.pipopay.api.PayType;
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
 * 预注册query
 */
public class PreregisterQueryOrderState extends QueryOrderState {
    public PreregisterQueryOrderState(PipoPayManager payManager, PayService payService,
                                      ObserverWrapper payObserver) {
        // Built without an event listener.
        super(payManager, payService, payObserver, null);
    }

    @Override
    public PayStep getCurrentPayState() {
        return PayStep.PreregisterQueryOrder;
    }

    @Override
    public void execute(PayRequest payRequest) {
        super.execute(payRequest);
        // Canceled or finished requests stop here, before any query or saving.
        if (payRequest.isCanceled() || payRequest.isFinished()) {
            return;
        }
        PayResult2 rst = accountIsEffective();
        if (!rst.isSuccess()){
            finishPayRequest(rst);
            return;
        }
        String orderId = payRequest.getOrderId();
        PipoRequest pipoRequest = payRequest.getPipoRequest();
        String productId = payRequest.getProductId();
        String merchantId = pipoRequest.getMerchantId();
        // 保存query信息
        Context context = payManager.getContext();
        // Saving needs the Context; without it only the network query runs.
        if (context != null) {
            OrderUtils.addQueryOrderParam(context, productId, orderId,
                    merchantId, payRequest.getUserId(), pipoRequest.isSubscription(), pipoRequest.getExtraPayload());
        }
        // retryLimit is logged here and also passed to the manager, so the log shows the value the
        // query uses.
        PipoLogger.i("{PipoPay}", "PreregisterQueryOrderState: preregister query order state. productId:" + productId
                + ", maxRetry:" + retryLimit);
        // 构造任务管理者
        apiManager = new OrderStateManager(productId, orderId, merchantId,
                retryLimit, payRequest.getUserId(), pipoRequest.isSubscription(), PayType.PRE, payRequest.getHost());
        // 监控开始
        QueryMonitor monitor = new QueryMonitor(productId,
                orderId, payRequest.getPipoRequest().isSubscription(), payRequest.getPayType());
        // The monitor starts before the query is issued, so its timing covers the whole call.
        monitor.beginMonitorQueryOrder();
        // 查询
        apiManager.queryOrderState(new QueryOrderCallback(monitor));
        // 进入下一个状态
        removeLocalQueryOrder();
    }


    private void removeLocalQueryOrder(){
        // A null next state means there is no further step.
        PayState nextState = payManager.getNextState(this);
        if (nextState != null) {
            nextState.execute(payRequest);
        }
    }




    /**
     * Returns 204, the same code the normal-flow query state reports.
     */
    @Override
    protected int getStateCode() {
        return 204;
    }
}
