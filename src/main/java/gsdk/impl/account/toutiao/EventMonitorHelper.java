package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the parts of an account monitor event (status category, duration metric, extra) and
 * sends it to the SDK monitor.
 */
public class EventMonitorHelper {

    public static void sendEvent(String eventType, JSONObject status, JSONObject duration, JSONObject extra) {
        ISdkMonitorLogService monitor = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        if (monitor != null) {
            monitor.monitorEvent(eventType, status, duration, extra);
        }
    }

    public static JSONObject buildStatus(int status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    public static JSONObject buildDuration(long duration) throws JSONException {
        return new JSONObject().put("duration", duration);
    }

    public static JSONObject buildUserIdExtra(long userId) throws JSONException {
        return new JSONObject().put("user_id", userId);
    }

    public static JSONObject buildErrorExtra(int errorCode, String errorMsg, String logId) throws JSONException {
        return new JSONObject().put("error_code", errorCode).put("error_msg", errorMsg).put("log_id", logId);
    }
}
