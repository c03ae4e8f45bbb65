/*
 * Uploads the purchase token and related order data to the server for the normal purchase flow.
 * execute validates the request and account, then fills a TokenInfo from the PayRequest, the
 * Google purchase and the SKU details. It starts an UploadTokenMonitor and sends the data through
 * UploadTokenManager. The outcome arrives in UploadTokenCallback: on success it closes the monitor
 * and hands the PayRequest to the next state from PipoPayManager; on failure it closes the monitor
 * and finishes the request with the returned result.
 */
package com.bytedance.android.pipopay.impl.state.nomal;

import com.bytedance.android.pipopay.api.PayEventListener;
import com.bytedance.android.pipopay.api.PipoRequest;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.impl.ObserverWrapper;
import com.bytedance.android.pipopay.impl.PayService;
import com.bytedance.android.pipopay.impl.PipoPayManager;
import com.bytedance.android.pipopay.impl.apimanager.UploadTokenManager;
import com.bytedance.android.pipopay.impl.model.GoogleCallbackInfo;
import com.bytedance.android.pipopay.impl.model.PayRequest;
import com.bytedance.android.pipopay.impl.model.PayStep;
import com.bytedance.android.pipopay.impl.model.SkuDetails;
import com.bytedance.android.pipopay.impl.model.TokenInfo;
import com.bytedance.android.pipopay.impl.monitor.UploadTokenMonitor;
import com.bytedance.android.pipopay.impl.net.ResponseCallback;
import com.bytedance.android.pipopay.impl.net.entity.ResponseEntity;
import com.bytedance.android.pipopay.impl.state.BaseState;
import com.bytedance.android.pipopay.impl.state.PayState;
import com.bytedance.android.pipopay.impl.util.PipoLogger;

/**
 * 提交token/orderId信息
 * 同时上传google返回的orderId
 */
public class UploadTokenState extends BaseState {

    public UploadTokenState(PipoPayManager payManager, PayService payService,
                            ObserverWrapper payObserver, PayEventListener payEventListener) {
        super(payManager, payService, payObserver, payEventListener);
    }

    @Override
    public PayStep getCurrentPayState() {
        return PayStep.UploadToken;
    }

    @Override
    public void execute(PayRequest payRequest) {
        super.execute(payRequest);
        // Canceled or finished requests stop here, so nothing is uploaded for them.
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
        // Without a purchase the token and channel order id stay unset, and TokenInfo goes out
        // with only order, product, user and subscription data.
        GoogleCallbackInfo purchase = payRequest.getPurchase();
        if (purchase != null) {
            tokenInfo.setToken(purchase.getOriginalJson())
                    .setChannelOrderId(purchase.getGpOrderId());
        }
        SkuDetails skuDetails = payRequest.getSkuDetails();
        if (skuDetails != null) {
            // Prices come in micros, so dividing by 1,000,000 gives the unit amount: 1990000
            // micros becomes "1.99", and 5000000 becomes "5.0" because String.valueOf on a double
            // keeps a decimal.
            tokenInfo.setAmountValue(String.valueOf((double) skuDetails.getPriceAmountMicros() / 1000000D))
                    .setCurrency(skuDetails.getPriceCurrencyCode());
        }
        PipoLogger.i("{PipoPay}", "UploadTokenState : upload token , productId:" + payRequest.getProductId());
        // upload token的监控
        UploadTokenMonitor uploadMonitor = new UploadTokenMonitor(payRequest.getProductId(),
                payRequest.getOrderId(), tokenInfo.isSubscription(),
                payRequest.getPayType());
        // Monitoring begins before the upload so that the timing covers the network call.
        uploadMonitor.beginMonitorUploadToken();
        UploadTokenManager uploadTokenManager = new UploadTokenManager(pipoRequest.getMerchantId(),
                pipoRequest.getMerchantUserId(), payRequest.getHost(), tokenInfo);
        uploadTokenManager.uploadTokenInfo(new UploadTokenCallback(uploadMonitor));
    }

    /**
     * An inner class, so its callbacks can reach the outer state's payRequest, goToNextState and
     * finishPayRequest; it holds the monitor started for this one upload.
     */
    private class UploadTokenCallback implements ResponseCallback<ResponseEntity> {
        UploadTokenMonitor uploadMonitor;

        public UploadTokenCallback(UploadTokenMonitor uploadMonitor) {
            this.uploadMonitor = uploadMonitor;
        }

        @Override
        public void onSuccess(ResponseEntity responseEntity) {
            // The monitor is closed before moving on, so the success is recorded whatever the next
            // state does.
            uploadMonitor.endMonitorUploadToken(true, null);
            goToNextState();
        }

        @Override
        public void onFailed(PayResult2 result) {
            uploadMonitor.endMonitorUploadToken(false, result);
            // A failed upload ends the whole request, and no later state runs.
            finishPayRequest(result);
        }
    }

    private void goToNextState() {
        // When PipoPayManager returns null there is no next step, and the flow stops here.
        PayState nextState = payManager.getNextState(this);
        if (nextState != null) {
            nextState.execute(payRequest);
        }
    }


    /**
     * Returns 205, the same code the pre-registration upload state reports.
     */
    @Override
    protected int getStateCode() {
        return 205;
    }
}
