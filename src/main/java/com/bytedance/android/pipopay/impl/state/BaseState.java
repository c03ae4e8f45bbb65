/*
 * Provides the shared base for payment-flow states. execute stores the request, and
 * finishPayRequest closes it once, reports the result to the request's monitor and the event
 * reporter, passes it to the observer if there is one, and then tells the manager.
 * accountIsEffective checks, when the configuration enables a user system, that the request's user
 * id matches the current account, and logs a monitor event first. payRequest is set only by
 * execute, so both of these methods need execute to have run before them.
 */
package com.bytedance.android.pipopay.impl.state;

import android.text.TextUtils;

import com.bytedance.android.pipopay.PipoPay;
import com.bytedance.android.pipopay.api.PayEventListener;
import com.bytedance.android.pipopay.api.PayOrder;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.api.PayType;
import com.bytedance.android.pipopay.impl.ObserverWrapper;
import com.bytedance.android.pipopay.impl.PayService;
import com.bytedance.android.pipopay.impl.PipoPayManager;
import com.bytedance.android.pipopay.impl.event.EventReporter;
import com.bytedance.android.pipopay.impl.model.PayRequest;
import com.bytedance.android.pipopay.impl.util.PipoLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseState implements PayState {
    protected PipoPayManager payManager;
    protected PayService payService;
    protected ObserverWrapper observerWrapper;
    protected PayEventListener payConfig;
    /**
     * Replaced on each execute call; every later step reads this one request.
     */
    protected PayRequest payRequest;

    public BaseState(PipoPayManager payManager, PayService payService, ObserverWrapper observerWrapper, PayEventListener payConfig) {
        this.payManager = payManager;
        this.payService = payService;
        this.observerWrapper = observerWrapper;
        this.payConfig = payConfig;
    }

    @Override
    public void execute(PayRequest request) {
        this.payRequest = request;
    }

    /**
     * Order matters: the request is marked finished before monitors and the observer hear of it,
     * and the manager is told last. A request answers once: finishing it again does nothing.
     */
    public final void finishPayRequest(PayResult2 response) {
        if (this.payRequest.isFinished()) {
            return;
        }
        this.payRequest.finish();
        this.notifyPayCallback(response);
        this.payManager.onPayRequestFinished(this.payRequest);
    }

    /**
     * Used as the result code when the account check fails.
     */
    protected abstract int getStateCode();

    private void notifyPayCallback(PayResult2 response) {
        // Monitor and reporter see the request's pay type when the response carries none; the
        // observer branch later sets it from the request in every case.
        if (response.getPayType() == PayType.UNKNOWN) {
            response.withPayType(this.payRequest.getPayType());
        }

        this.payRequest.getPipoPayMonitor().endMonitorPay(response, this.getCurrentPayState());
        EventReporter.getInstance().onEndPayEvent(this.payRequest, response, this.getCurrentPayState());
        ObserverWrapper observer = this.observerWrapper;
        // Without an observer, monitoring and event reporting still happen; only the user callback
        // is skipped.
        if (observer == null) {
            PipoLogger.w("{PipoPay}", "BaseState: onFinishPayRequest, mPipoObserverWrapper is null, ignore to notify user.");
        } else {
            PayOrder payOrder = this.payRequest.buildPipoPayInfo();
            PipoLogger.i("{PipoPay}", "BaseState: notifyPayCallback. %s, %s", response, payOrder);
            response.withPipoRequest(this.payRequest.getPipoRequest());
            response.withPayType(this.payRequest.getPayType());
            // A successful PRE payment drops the product's acquire rewards before the observer is
            // told.
            if (this.payRequest.getPayType() == PayType.PRE && response.getCode() == 0) {
                this.payManager.removeAcquireRewards(this.payRequest.getProductId());
            }

            observer.notifyPayCallback(response, payOrder);
        }
    }

    public final PayResult2 accountIsEffective() {
        if (PipoPay.getPipoPayService().getConfiguration().mEnableUserSys) {
            String currentUserId = PipoPay.getPipoPayService().getConfiguration().mAccountService.getCurUserId();
            JSONObject json = new JSONObject();

            try {
                json.put("doing", this.getCurrentPayState().toString());
                json.put("cur_user", currentUserId);
            } catch (JSONException e) {
                // A JSON failure is only printed; the event is still sent with whatever fields
                // were set.
                e.printStackTrace();
            }

            PipoPay.getPipoPayService().getConfiguration().mPipoMonitor.monitorEvent("account_service", json, null, null);
            // Both ids must be non-empty and equal; for example, request "42" and current "42"
            // give code 0, while an empty request id fails with detail 2001 even when the current
            // id is also empty.
            if (!TextUtils.isEmpty(this.payRequest.getUserId()) && !TextUtils.isEmpty(currentUserId) && TextUtils.equals(this.payRequest.getUserId(), currentUserId)) {
                return new PayResult2(0, 0, "success");
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("failed because user id is invalid , request.userId is ");
                sb.append(this.payRequest.getUserId());
                sb.append(" cur userId is ");
                sb.append(currentUserId);
                return new PayResult2(this.getStateCode(), 2001, sb.toString());
            }
        } else {
            // With the user system off, every account counts as valid.
            return new PayResult2(0, 0, "success");
        }
    }
}
