package gsdk.impl.account.toutiao;

import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account module's events to the event log: one event per step of a login, switch or failure, and the age gate's steps.
 */
public final class AccountEventReporter {
    private AccountEventReporter() {
    }

    public static void onSwitchLoginBegin() {
        AppLogNewUtils.onEventV3("gsdk_switch_login_begin", new JSONObject());
    }

    public static void onSwitchLoginCheckResult(boolean result) {
        JSONObject params = new JSONObject();
        try {
            params.put("result", result ? 1 : 0);
        } catch (JSONException ignored) {
        }
        AppLogNewUtils.onEventV3("gsdk_switch_login_check_result", params);
    }

    public static void onLoginFail(String loginWay, String errorGCode, int errorCode, String errorMessage,
                                   String extraMessage, String logId, String loginType) {
        JSONObject params = new JSONObject();
        try {
            params.put("login_way", loginWay);
            params.put("fail_gcode", errorGCode);
            params.put("fail_code", errorCode);
            params.put("fail_msg", errorMessage);
            params.put("fail_extra", extraMessage);
            params.put("log_id", logId);
            params.put("login_type", loginType);
        } catch (JSONException ignored) {
        }
        AppLogNewUtils.onEventV3("gsdk_login_fail", params);
    }

    public static void onModifyAgeGate(boolean open) {
        send("gsdk_age_gate_modify", "status", open);
    }

    public static void onGetAgeGateStatus(boolean status) {
        send("gsdk_age_gate_get_status", "status", status);
    }

    public static void onJudgeCoolingPeriod(boolean inCoolingPeriod) {
        send("gsdk_age_gate_judge_cooling_period", "is_in_cooling_period", inCoolingPeriod);
    }

    private static void send(String event, String key, boolean value) {
        JSONObject params = new JSONObject();
        try {
            params.put(key, value ? 1 : 0);
        } catch (JSONException ignored) {
        }
        AppLogNewUtils.onEventV3(event, params);
    }
}
