/*
 * Callbacks for restoring orders: an enable check, a settings refresh, Google panel dismissal and
 * callback events, and each finished-token upload result keyed by order id.
 */
package com.bytedance.android.pipopay.impl.services.interfaze;

import com.bytedance.android.pipopay.impl.model.GoogleCallbackInfo;
import com.bytedance.android.pipopay.impl.model.PayRequest;

public interface RestoreOrderListener {
    boolean isEnableRestoreOrder();

    void updateSettings();

    void onGooglePanelDismiss(PayRequest payRequest);

    void onGoogleCallback(GoogleCallbackInfo callbackInfo);

    void onSuccessFinishedTokenUpload(String orderId);

    void onFailedFinishedTokenUpload(String orderId);
}
