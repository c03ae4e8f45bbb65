/*
 * Records the init result as pipo_init with the init code, plus Google's code and message when a
 * billing answer is given; there are no order fields, so those are null and the pay type is
 * "unknown".
 */
package com.bytedance.android.pipopay.impl.monitor;

import com.bytedance.android.pipopay.impl.model.ConsumeResult;
import com.bytedance.android.pipopay.impl.util.JsonUtils;

import org.json.JSONObject;

/**
 * Times the billing connection of init.
 */
public class PipoInitMonitor extends PayMonitor {
    public PipoInitMonitor() {
        super(null, null, false, null);
    }

    public void beginInitPipo() {
        begin();
    }

    public void endInitPipo(boolean success, int code) {
        endInitPipo(success, code, null);
    }

    public void endInitPipo(boolean success, int code, ConsumeResult consumeResult) {
        JSONObject category = new JSONObject();
        JsonUtils.add(category, "init_code", code);
        if (consumeResult != null) {
            JsonUtils.add(category, "google_code", consumeResult.getResultCode());
            JsonUtils.add(category, "google_message", consumeResult.getResultMessage());
        }
        // No PayResult2 is passed, so the result_* keys are never written for init.
        end("pipo_init", success, null, category);
    }
}
