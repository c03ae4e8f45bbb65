/*
 * Entry state of the extra-pay chain for a purchase that already exists. It checks that the
 * request is still live and the account is valid, then hands the same PayRequest to whichever
 * state the manager puts after it. It makes no network or Google call of its own.
 */
package com.bytedance.android.pipopay.impl.state.extra;

import com.bytedance.android.pipopay.api.PayEventListener;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.impl.ObserverWrapper;
import com.bytedance.android.pipopay.impl.PayService;
import com.bytedance.android.pipopay.impl.PipoPayManager;
import com.bytedance.android.pipopay.impl.model.PayRequest;
import com.bytedance.android.pipopay.impl.model.PayStep;
import com.bytedance.android.pipopay.impl.state.BaseState;
import com.bytedance.android.pipopay.impl.state.PayState;
import com.bytedance.android.pipopay.impl.util.PipoLogger;

/**
 * 补单流程的起点：Google 已有的购买（未上报或来自其他系统）进入 token 上报
 */
public class ExtraPayState extends BaseState {

    public ExtraPayState(PipoPayManager payManager, PayService payService,
                         ObserverWrapper payObserver, PayEventListener payEventListener) {
        super(payManager, payService, payObserver, payEventListener);
    }

    @Override
    public PayStep getCurrentPayState() {
        return PayStep.ExtraUploadToken;
    }

    @Override
    public void execute(PayRequest payRequest) {
        super.execute(payRequest);
        // A canceled or already finished request must not run again, so it stops here before any
        // work or reporting.
        if (payRequest.isCanceled() || payRequest.isFinished()) {
            return;
        }
        PayResult2 rst = accountIsEffective();
        if (!rst.isSuccess()) {
            finishPayRequest(rst);
            return;
        }
        payRequest.execute();
        PipoLogger.i("{PipoPay}", "ExtraPayState: extra pay of purchase " + payRequest.getPurchase());
        PayState nextState = payManager.getNextState(this);
        // When the manager gives no next state, the request is left unfinished and this state
        // reports no result.
        if (nextState != null) {
            nextState.execute(payRequest);
        }
    }

    @Override
    protected int getStateCode() {
        return 201;
    }
}
