/*
 * Builds one passport_platform_auth event from a platform step's outcome and sends it through
 * AppLogNewUtils.onEventV3.
 */
package com.bytedance.sdk.account.monitor;

import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The passport's authorization events, to the event log.
 */
public final class AuthMonitor {

    private AuthMonitor() {
    }

    /** One platform step's outcome (status 1 success, 0 failure) with the platform's error. */
    public static void platformAuthEvent(String platform, String step, int status, String errorCode, String errorMsg,
                                         boolean isCancel, JSONObject extra) {
        // Writes into the caller's extra object itself, so any of its keys named below are
        // overwritten and the caller sees the change.
        JSONObject params = extra != null ? extra : new JSONObject();
        try {
            params.put("platform", platform);
            params.put("step", step);
            params.put("status", status);
            params.put("error_code", errorCode);
            params.put("error_msg", errorMsg);
            // The boolean is logged as 1 or 0.
            params.put("is_cancel", isCancel ? 1 : 0);
        } catch (JSONException e) {
            // If any put fails, the event is dropped and nothing is logged.
            return;
        }
        AppLogNewUtils.onEventV3("passport_platform_auth", params);
    }
}
