/*
 * Serves as the base for states that ask the server for an order's status. Its callback handles
 * the reply. On success it marks the query done, removes the locally kept query record for the
 * order, and finishes the request if it already counts as paid. On failure it finishes the request
 * with the error and, for code 204 with some detail codes, also closes the monitor and removes the
 * record. Both paths call apiManager.release() at the end, so apiManager has to be assigned before
 * a reply arrives.
 */
package com.bytedance.android.pipopay.impl.state;

import android.content.Context;

import com.bytedance.android.pipopay.api.PayEventListener;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.impl.ObserverWrapper;
import com.bytedance.android.pipopay.impl.PayService;
import com.bytedance.android.pipopay.impl.PipoPayManager;
import com.bytedance.android.pipopay.impl.apimanager.OrderStateManager;
import com.bytedance.android.pipopay.impl.event.EventReporter;
import com.bytedance.android.pipopay.impl.model.OrderDetailCode;
import com.bytedance.android.pipopay.impl.model.OrderStateResult;
import com.bytedance.android.pipopay.impl.monitor.QueryMonitor;
import com.bytedance.android.pipopay.impl.net.ResponseCallback;
import com.bytedance.android.pipopay.impl.util.OrderUtils;
import com.bytedance.android.pipopay.impl.util.PipoLogger;

public abstract class QueryOrderState extends BaseState {
    protected OrderStateManager apiManager;
    protected int retryLimit = 3;

    public QueryOrderState(PipoPayManager payManager, PayService payService, ObserverWrapper observerWrapper, PayEventListener payConfig) {
        super(payManager, payService, observerWrapper, payConfig);
    }

    /**
     * The local record is keyed by order id; without a context it is left in place and only a
     * warning is logged.
     */
    private void removeLocalQueryOrder() {
        Context context = this.payManager.getContext();
        if (context != null) {
            OrderUtils.removeQueryOrderParam(context, this.payRequest.getOrderId());
        } else {
            PipoLogger.w("{PipoPay}", "PreregisterQueryOrderState: removeLocalQueryOrder of context is null");
        }

    }

    public class QueryOrderCallback implements ResponseCallback<OrderStateResult> {
        protected QueryMonitor monitor;

        public QueryOrderCallback(QueryMonitor monitor) {
            this.monitor = monitor;
        }

        @Override
        public void onSuccess(OrderStateResult result) {
            // The order state's ordinal is recorded as the monitor's result.
            this.monitor.endMonitorQueryOrder(true, result.getOrderState().ordinal(), null);
            QueryOrderState.this.payRequest.setQuerySucceed();
            QueryOrderState.this.removeLocalQueryOrder();
            // A request that is not yet successful, or is already finished, stays as it is here.
            if (QueryOrderState.this.payRequest.isSuccess() && !QueryOrderState.this.payRequest.isFinished()) {
                QueryOrderState.this.finishPayRequest(new PayResult2(0, 0, "pay success in QueryOrderStateCallback."));
            }

            QueryOrderState.this.apiManager.release();
        }

        @Override
        public void onFailed(PayResult2 response) {
            // A null response keeps code -1, which leads to the non-204 branch below, where the
            // monitor is closed as failed.
            int code = -1;
            int detailCode = -1;
            if (response != null) {
                code = response.getCode();
                detailCode = response.getDetailCode();
            }

            // Every failure finishes the request first (unless it is finished already); the checks
            // below only decide whether the local record and monitor are closed.
            QueryOrderState.this.finishPayRequest(response != null ? response : new PayResult2(204, -1, "query order failed without a result"));
            // Orders in a final or invalid state are no longer kept for querying
            if (code == 204) {
                // Failed, Closed and Expired are the first group: for example, code 204 with
                // detail Closed closes the monitor as completed and removes the record.
                if (detailCode != OrderDetailCode.Failed.ordinal() && detailCode != OrderDetailCode.Closed.ordinal() && detailCode != OrderDetailCode.Expired.ordinal()) {
                    // Abandoned, SusPended and Preorder also send an invalid-order event; any
                    // other 204 detail code leaves both the monitor and the record open.
                    if (detailCode == OrderDetailCode.Abandoned.ordinal() || detailCode == OrderDetailCode.SusPended.ordinal() || detailCode == OrderDetailCode.Preorder.ordinal()) {
                        EventReporter.getInstance().onRemoveInvalidOrderEvent(QueryOrderState.this.payRequest, response);
                        this.monitor.endMonitorQueryOrder(true, detailCode, response);
                        QueryOrderState.this.removeLocalQueryOrder();
                    }
                } else {
                    this.monitor.endMonitorQueryOrder(true, detailCode, response);
                    QueryOrderState.this.removeLocalQueryOrder();
                }
            } else {
                // Any code other than 204 keeps the local record so the order can be queried
                // again.
                this.monitor.endMonitorQueryOrder(false, -1, response);
            }

            QueryOrderState.this.apiManager.release();
        }
    }
}
