/*
 * Uploads the purchase token for a pre-registration reward. execute checks the request and
 * account, then fills a TokenInfo from the PayRequest and, when present, from the Google purchase.
 * It starts an UploadTokenMonitor and sends the data with UploadTokenManager.
 * PreregisterUploadTokenCallback closes the monitor with the outcome: success hands the PayRequest
 * to the next state from PipoPayManager, and failure finishes the request with the returned
 * result. Unlike the normal upload state, it adds no price or currency.
 */
package com.bytedance.android.pipopay.impl.state.pre;

import com.bytedance.android.pipopay.api.PipoRequest;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.impl.ObserverWrapper;
import com.bytedance.android.pipopay.impl.PayService;
import com.bytedance.android.pipopay.impl.PipoPayManager;
import com.bytedance.android.pipopay.impl.apimanager.UploadTokenManager;
import com.bytedance.android.pipopay.impl.model.GoogleCallbackInfo;
import com.bytedance.android.pipopay.impl.model.PayRequest;
import com.bytedance.android.pipopay.impl.model.PayStep;
import com.bytedance.android.pipopay.impl.model.TokenInfo;
import com.bytedance.android.pipopay.impl.monitor.UploadTokenMonitor;
import com.bytedance.android.pipopay.impl.net.ResponseCallback;
import com.bytedance.android.pipopay.impl.net.entity.ResponseEntity;
import com.bytedance.android.pipopay.impl.state.BaseState;
import com.bytedance.android.pipopay.impl.state.PayState;
import com.bytedance.android.pipopay.impl.util.PipoLogger;

/**
 * 预注册提交token信息
 */
public class PreregisterUploadTokenState extends BaseState {

    public PreregisterUploadTokenState(PipoPayManager payManager, PayService payService, ObserverWrapper payObserver) {
        // No event listener is given to the base state.
        super(payManager, payService, payObserver, null);
    }

    @Override
    public PayStep getCurrentPayState() {
        return PayStep.PreregisterUploadToken;
    }

    @Override
    public void execute(PayRequest payRequest) {
        super.execute(payRequest);
        // Canceled or finished requests stop here, so nothing is uploaded.
        if (payRequest.isCanceled() || payRequest.isFinished()) {
            return;
        }
        PayResult2 rst = accountIsEffective();
        if (!rst.isSuccess()) {
            finishPayRequest(rst);
            return;
        }
        PipoRequest pipoRequest = payRequest.getPipoRequest();
        TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.setOrderId(payRequest.getOrderId())
                .setProductId(payRequest.getProductId())
                .setUserId(payRequest.getUserId())
                .setSubscription(pipoRequest.isSubscription());
        // Without a purchase, no token or channel order id is set, and the upload carries only the
        // order, product, user and subscription fields.
        GoogleCallbackInfo purchase = payRequest.getPurchase();
        if (purchase != null) {
            tokenInfo.setToken(purchase.getOriginalJson())
                    .setChannelOrderId(purchase.getGpOrderId());
        }
        PipoLogger.i("{PipoPay}", "PreregisterUploadTokenState : pre register award upload token , productId:" + payRequest.getProductId());
        // upload token的监控
        UploadTokenMonitor uploadMonitor = new UploadTokenMonitor(payRequest.getProductId(),
                payRequest.getOrderId(), tokenInfo.isSubscription(),
                payRequest.getPayType());
        // Monitoring begins before the upload so that the timing covers the network call.
        uploadMonitor.beginMonitorUploadToken();
        UploadTokenManager uploadTokenManager = new UploadTokenManager(pipoRequest.getMerchantId(),
                pipoRequest.getMerchantUserId(), payRequest.getHost(), tokenInfo);
        uploadTokenManager.uploadTokenInfo(new PreregisterUploadTokenCallback(uploadMonitor));
    }

    /**
     * An inner class holding the monitor for this upload, so both outcomes can close it and reach
     * the outer state's request.
     */
    private class PreregisterUploadTokenCallback implements ResponseCallback<ResponseEntity>{
        UploadTokenMonitor uploadMonitor;

        public PreregisterUploadTokenCallback(UploadTokenMonitor uploadMonitor) {
            this.uploadMonitor = uploadMonitor;
        }

        @Override
        public void onSuccess(ResponseEntity responseEntity) {
            uploadMonitor.endMonitorUploadToken(true, null);
            // The monitor is recorded as a success before the next state is started.
            goToNextState();
        }

        @Override
        public void onFailed(PayResult2 result) {
            uploadMonitor.endMonitorUploadToken(false, result);
            // A failed upload ends the request, and no later step runs.
            finishPayRequest(result);
        }
    }


    private void goToNextState() {
        // A null next state ends the flow here.
        PayState nextState = payManager.getNextState(this);
        if (nextState != null) {
            nextState.execute(payRequest);
        }
    }

    /**
     * Returns 205, the same code the normal upload state reports.
     */
    @Override
    protected int getStateCode() {
        return 205;
    }
}
