/*
 * Times the upload of a purchase token to the pay server and records it as pipo_upload_token with
 * only the shared order fields.
 */
package com.bytedance.android.pipopay.impl.monitor;

import com.bytedance.android.pipopay.api.PayResult2;
import com.bytedance.android.pipopay.api.PayType;

import org.json.JSONObject;

public class UploadTokenMonitor extends PayMonitor {
    public UploadTokenMonitor(String productId, String orderId, boolean isSubscription, PayType payType) {
        super(productId, orderId, isSubscription, payType);
    }

    public void beginMonitorUploadToken() {
        begin();
    }

    /**
     * Without beginMonitorUploadToken first, the duration is -1.
     */
    public void endMonitorUploadToken(boolean success, PayResult2 result) {
        end("pipo_upload_token", success, result, new JSONObject());
    }
}
