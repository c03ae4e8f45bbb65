/*
 * Upload step of the extra-pay chain. It stamps the request with the query limit, then either
 * skips straight to the next state for EXTRA_QUERY orders or builds a TokenInfo and sends it
 * through UploadTokenManager. The TokenInfo is drawn from the request, its Google purchase and its
 * SKU price. Upload success passes the same request to the manager's next state; upload failure
 * ends the request with the manager's result.
 */
package com.bytedance.android.pipopay.impl.state.extra;

import com.bytedance.android.pipopay.api.PayEventListener;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.api.PayType;
import com.bytedance.android.pipopay.api.PipoRequest;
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
 * 补单流程上报 token。EXTRA_QUERY 的订单（本地保存的、token 已上报过的订单）不再上报，直接查询。
 * maxQueryCount 是随后订单查询的最多次数。
 */
public class ExtraUploadTokenState extends BaseState {
    /**
     * Given once per instance and copied onto every request this state runs, whether or not it
     * uploads.
     */
    private final int maxQueryCount;

    public ExtraUploadTokenState(PipoPayManager payManager, PayService payService, ObserverWrapper payObserver,
                                 PayEventListener payEventListener, int maxQueryCount) {
        super(payManager, payService, payObserver, payEventListener);
        this.maxQueryCount = maxQueryCount;
    }

    @Override
    public PayStep getCurrentPayState() {
        return PayStep.ExtraQueryOrder;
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
        // Set before the EXTRA_QUERY branch so the skipping path also carries the limit into the
        // query state.
        payRequest.setMaxQueryCount(maxQueryCount);
        if (payRequest.getPayType() == PayType.EXTRA_QUERY) {
            goToNextState();
            return;
        }
        PipoRequest pipoRequest = payRequest.getPipoRequest();
        // The order, product and user ids and the subscription flag always go into the token.
        // Purchase and price fields are added only when present.
        TokenInfo tokenInfo = new TokenInfo().setOrderId(payRequest.getOrderId())
                .setProductId(payRequest.getProductId())
                .setUserId(payRequest.getUserId())
                .setSubscription(pipoRequest.isSubscription());
        GoogleCallbackInfo purchase = payRequest.getPurchase();
        // Without a purchase, the token and channel order id stay unset and the upload still goes
        // out.
        if (purchase != null) {
            tokenInfo.setToken(purchase.getOriginalJson()).setChannelOrderId(purchase.getGpOrderId());
        }
        SkuDetails skuDetails = payRequest.getSkuDetails();
        if (skuDetails != null) {
            // The price is converted from micros to units. For example, 4990000 micros becomes
            // 4.99 and String.valueOf gives "4.99", while 1000000 gives "1.0".
            tokenInfo.setAmountValue(String.valueOf((double) skuDetails.getPriceAmountMicros() / 1000000D))
                    .setCurrency(skuDetails.getPriceCurrencyCode());
        }
        PipoLogger.i("{PipoPay}", "ExtraUploadTokenState : upload token , productId:" + payRequest.getProductId());
        final UploadTokenMonitor uploadMonitor = new UploadTokenMonitor(payRequest.getProductId(),
                payRequest.getOrderId(), tokenInfo.isSubscription(), payRequest.getPayType());
        uploadMonitor.beginMonitorUploadToken();
        // The callback alone decides between moving to the next state and finishing the request;
        // execute does nothing more after this call.
        new UploadTokenManager(pipoRequest.getMerchantId(), pipoRequest.getMerchantUserId(), payRequest.getHost(), tokenInfo)
                .uploadTokenInfo(new ResponseCallback<ResponseEntity>() {
                    @Override
                    public void onSuccess(ResponseEntity result) {
                        uploadMonitor.endMonitorUploadToken(true, null);
                        goToNextState();
                    }

                    @Override
                    public void onFailed(PayResult2 result) {
                        uploadMonitor.endMonitorUploadToken(false, result);
                        // The failure PayResult2 comes straight from the upload manager, and the
                        // order query never starts.
                        finishPayRequest(result);
                    }
                });
    }

    private void goToNextState() {
        // Shared by the EXTRA_QUERY skip and by upload success. A null next state leaves the
        // request unfinished.
        PayState nextState = payManager.getNextState(this);
        if (nextState != null) {
            nextState.execute(payRequest);
        }
    }

    @Override
    protected int getStateCode() {
        return 205;
    }
}
