/*
 * Every builder returns a new JSONObject filled through put. sendEvent forwards the four parts to
 * the SDK monitor service, looked up at send time.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the parts of an account monitor event (status, duration, extra) and sends it to the SDK
 * monitor.
 */
public final class EventMonitorHelper {
    private EventMonitorHelper() {
    }

    public static void sendEvent(String event, JSONObject status, JSONObject duration, JSONObject extra) {
        ISdkMonitorLogService monitor = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        // With no monitor service registered, the event is dropped silently.
        if (monitor != null) {
            monitor.monitorEvent(event, status, duration, extra);
        }
    }

    public static JSONObject buildStatus(int status) {
        return put(new JSONObject(), "status", status);
    }

    public static JSONObject buildDuration(long duration) {
        return put(new JSONObject(), "duration", duration);
    }

    public static JSONObject buildUserIdExtra(long userId) {
        return put(new JSONObject(), "user_id", userId);
    }

    public static JSONObject buildErrorExtra(int errorCode, String errorMsg, String failType) {
        // The three keys are written in order into one object, which failures then extend with
        // their own pairs.
        JSONObject extra = put(new JSONObject(), "error_code", errorCode);
        put(extra, "error_msg", errorMsg);
        return put(extra, "fail_type", failType);
    }

    /**
     * Returns the same object so calls chain; if JSONObject.put throws, that one pair is left out
     * and the event still goes.
     */
    static JSONObject put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
