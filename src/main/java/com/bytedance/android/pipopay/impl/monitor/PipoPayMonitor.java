package com.bytedance.android.pipopay.impl.monitor;

import com.bytedance.android.pipopay.api.PayOrder;
import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.api.PayType;
import com.bytedance.android.pipopay.impl.ObserverWrapper;
import com.bytedance.android.pipopay.impl.model.PayStep;
import com.bytedance.android.pipopay.impl.util.JsonUtils;

import org.json.JSONObject;

/**
 * Times a whole pay, from its start to its result, and the step it ended in. The notifier and
 * order are those the pay reports to.
 */
public class PipoPayMonitor extends PayMonitor {
    public PipoPayMonitor(String productId, String orderId, boolean isSubscription, PayType payType,
                          ObserverWrapper notifier, PayOrder payOrder) {
        super(productId, orderId, isSubscription, payType);
    }

    public void beginMonitorPay() {
        begin();
    }

    public void endMonitorPay(PayResult2 result, PayStep payStep) {
        JSONObject category = new JSONObject();
        JsonUtils.add(category, "pay_state", payStep == null ? "unknown" : payStep.name());
        end("pipo_pay", result != null && result.isSuccess(), result, category);
    }
}
