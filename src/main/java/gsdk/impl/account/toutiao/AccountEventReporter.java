/*
 * Sends the account module's events to the event log through AppLogNewUtils.onEventV3, each as an
 * event name plus a JSONObject of parameters. Most methods hand key and value pairs to event,
 * which fills the object through put. onSwitchLoginCheckResult and onLoginFail build their objects
 * by hand, and the three age gate methods go through send. Every boolean parameter goes out as 1
 * or 0. A null value leaves its key out, because org.json's put removes a key when given null.
 * buildErrorDetail and buildLoginErrorDetail build the same kind of object but return it as JSON
 * text instead of sending it.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account module's events to the event log: one event per step of a login, switch or failure, and the age gate's steps.
 */
public final class AccountEventReporter {
    /**
     * Every member is static, and the private constructor keeps the class from being instantiated.
     */
    private AccountEventReporter() {
    }

    public static void onSwitchLoginBegin() {
        // The event goes out with an empty parameter object.
        AppLogNewUtils.onEventV3("gsdk_switch_login_begin", new JSONObject());
    }

    public static void onSwitchLoginCheckResult(boolean result) {
        JSONObject params = new JSONObject();
        // JSONException is a checked exception, so it has to be caught here; a put that fails
        // leaves its key out, and the event is still sent.
        try {
            params.put("result", result ? 1 : 0);
        } catch (JSONException ignored) {
        }
        AppLogNewUtils.onEventV3("gsdk_switch_login_check_result", params);
    }

    /**
     * errorCode is an int, so fail_code is always present, even when it is 0. Any String argument
     * that is null is dropped from the event, for example a null logId gives no log_id key.
     */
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

    /**
     * isAuto is sent as the int the caller gives, isHistory becomes 1 or 0, and fromTag goes under
     * the key "from".
     */
    public static void reportLogin(String loginWay, int isAuto, String lastLoginWay, boolean isHistory,
                                   String loginScene, String fromTag) {
        event("gsdk_login", "login_way", loginWay, "is_auto", isAuto, "last_login_way", lastLoginWay,
                "is_history", isHistory ? 1 : 0, "login_scene", loginScene, "from", fromTag);
    }

    /** A login's end: a null code is a success. */
    public static void reportLoginResult(String errorCode, String errorMessage, String loginWay, String fromTag) {
        // On success, fail_code is null and put removes it, so reportLoginResult(null, null, "x",
        // "y") sends only result "success", login_way "x" and from "y".
        event("gsdk_login_result", "result", errorCode == null ? "success" : "fail", "fail_code", errorCode,
                "fail_msg", errorMessage, "login_way", loginWay, "from", fromTag);
    }

    /**
     * This sends the same gsdk_login_fail event as onLoginFail, but here the code is a String, so
     * a null code is left out instead of being sent as a number.
     */
    public static void reportLoginFailure(String loginWay, String errorGCode, String errorCode, String errorMessage,
                                          String errorDetail, String logId, String loginType) {
        event("gsdk_login_fail", "login_way", loginWay, "fail_gcode", errorGCode, "fail_code", errorCode,
                "fail_msg", errorMessage, "fail_extra", errorDetail, "log_id", logId, "login_type", loginType);
    }

    /**
     * reportLoginErrorDetail, reportLoginEvent and reportHistoryFailure each forward their
     * arguments unchanged to onLoginFail, so all three send an identical gsdk_login_fail event
     * that cannot be told apart in the log.
     */
    public static void reportLoginErrorDetail(String loginWay, String errorGCode, int errorCode, String errorMessage,
                                              String errorDetail, String logId, String loginType) {
        onLoginFail(loginWay, errorGCode, errorCode, errorMessage, errorDetail, logId, loginType);
    }

    public static void reportLoginEvent(String loginWay, String errorGCode, int errorCode, String errorMessage,
                                        String errorDetail, String logId, String loginType) {
        onLoginFail(loginWay, errorGCode, errorCode, errorMessage, errorDetail, logId, loginType);
    }

    public static void reportHistoryFailure(String loginWay, String errorGCode, int errorCode, String errorMessage,
                                            String errorDetail, String logId, String loginType) {
        onLoginFail(loginWay, errorGCode, errorCode, errorMessage, errorDetail, logId, loginType);
    }

    public static void reportLoginError(String errorCode, String errorMessage, String loginWay, String loginType) {
        event("gsdk_login_error", "fail_code", errorCode, "fail_msg", errorMessage, "login_way", loginWay,
                "login_type", loginType);
    }

    public static void reportAccountCodeLogin(String errorCode, String errorMessage, String loginWay, String loginType) {
        event("gsdk_account_code_login", "fail_code", errorCode, "fail_msg", errorMessage, "login_way", loginWay,
                "login_type", loginType);
    }

    /**
     * The result is JSON text, not a sent event; for example buildErrorDetail(500, null) gives
     * text holding only error_code 500, because the null message is dropped.
     */
    public static String buildErrorDetail(int errorCode, String errorMessage) {
        return detail("error_code", errorCode, "error_msg", errorMessage);
    }

    public static String buildLoginErrorDetail(String detailErrorCode, String detailErrorMessage) {
        return detail("detail_error_code", detailErrorCode, "detail_error_msg", detailErrorMessage);
    }

    /**
     * result is "success" exactly when errorCode is null; duration is sent as the long the caller
     * gives.
     */
    public static void reportAuthResult(String errorCode, String errorMessage, long duration, String platform,
                                        String grantedPermission) {
        event("gsdk_auth_result", "result", errorCode == null ? "success" : "fail", "fail_code", errorCode,
                "fail_msg", errorMessage, "duration", duration, "platform", platform, "permission", grantedPermission);
    }

    public static void reportAuthStep(int step) {
        event("gsdk_auth_step", "step", step);
    }

    /**
     * The event carries no parameters.
     */
    public static void reportBindDialogShown() {
        event("gsdk_bind_visitor_dialog_show");
    }

    public static void reportBindVisitor(int result, String logId, String errorMessage, int step) {
        event("gsdk_bind_visitor", "result", result, "log_id", logId, "fail_msg", errorMessage, "step", step);
    }

    /**
     * The bind, force-rebind and unbind start events all share accountEvent's layout of user id,
     * user type, source and platform.
     */
    public static void reportBindStart(UserInfoData userInfoData, int source, String platform) {
        accountEvent("gsdk_bind_start", userInfoData, source, platform);
    }

    public static void reportForceRebindStart(UserInfoData userInfoData, int source, String platform) {
        accountEvent("gsdk_force_rebind_start", userInfoData, source, platform);
    }

    public static void reportUnbindStart(UserInfoData userInfoData, int source, String platform) {
        accountEvent("gsdk_unbind_start", userInfoData, source, platform);
    }

    /**
     * The bind result uses the key bind_type, while reportUnbindResult uses unbind_type for the
     * same slot.
     */
    public static void reportBindResult(boolean success, int type, int errorCode, String errorMessage, int source) {
        event("gsdk_bind_result", "result", success ? 1 : 0, "bind_type", type, "fail_code", errorCode,
                "fail_msg", errorMessage, "source", source);
    }

    public static void reportUnbindResult(boolean success, int type, int errorCode, String errorMessage, int source) {
        event("gsdk_unbind_result", "result", success ? 1 : 0, "unbind_type", type, "fail_code", errorCode,
                "fail_msg", errorMessage, "source", source);
    }

    /**
     * Here fail_code is a String, so a null code is left out of the event.
     */
    public static void reportLogoutResult(boolean success, String errorCode, String errorMessage) {
        event("gsdk_logout_result", "result", success ? 1 : 0, "fail_code", errorCode, "fail_msg", errorMessage);
    }

    public static void reportReleaseGuestStart() {
        event("gsdk_release_guest_start");
    }

    /**
     * isGuest is sent under the key is_visitor, as 1 or 0.
     */
    public static void reportReleaseGuestResult(int errorCode, String errorMessage, boolean success, boolean isGuest) {
        event("gsdk_release_guest_result", "result", success ? 1 : 0, "fail_code", errorCode, "fail_msg", errorMessage,
                "is_visitor", isGuest ? 1 : 0);
    }

    public static void reportSendCodeResult(int errorCode, String errorMessage, String sendType) {
        event("gsdk_email_send_code_result", "fail_code", errorCode, "fail_msg", errorMessage, "send_type", sendType);
    }

    /**
     * The argument is the event name itself, and it is sent with no parameters;
     * reportEmailPasswordEvent does the same.
     */
    public static void reportPasswordEvent(String event) {
        event(event);
    }

    public static void reportEmailPasswordEvent(String event) {
        event(event);
    }

    /**
     * Forwards to report, so the password result has the same shape as any other report event.
     */
    public static void reportPasswordResult(String event, boolean success, String errorCode, String errorMessage) {
        report(event, success, errorCode, errorMessage);
    }

    /**
     * success becomes result 1 or 0; a null errorCode or errorMessage is left out.
     */
    public static void report(String event, boolean success, String errorCode, String errorMessage) {
        event(event, "result", success ? 1 : 0, "fail_code", errorCode, "fail_msg", errorMessage);
    }

    private static void accountEvent(String event, UserInfoData userInfoData, int source, String platform) {
        // With a null userInfoData, both user_id and user_type are sent as 0, so a missing user
        // still gives a complete event.
        event(event, "user_id", userInfoData != null ? userInfoData.userId : 0, "user_type",
                userInfoData != null ? userInfoData.userType : 0, "source", source, "platform", platform);
    }

    /**
     * Builds the object the same way event does, but returns its text instead of sending it.
     */
    private static String detail(Object... keysAndValues) {
        return put(new JSONObject(), keysAndValues).toString();
    }

    private static void event(String event, Object... keysAndValues) {
        // With no pairs, the event goes out with an empty object.
        AppLogNewUtils.onEventV3(event, put(new JSONObject(), keysAndValues));
    }

    private static JSONObject put(JSONObject json, Object... keysAndValues) {
        // The arguments are read as key and value pairs, and a lone trailing argument is ignored:
        // with 3 arguments, only the pair at indexes 0 and 1 is used and index 2 is dropped.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            try {
                // Each key must be a String; any other type throws ClassCastException, which the
                // catch does not handle. A pair that put rejects with JSONException is skipped,
                // and the rest are kept.
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            } catch (JSONException ignored) {
            }
        }
        return json;
    }

    /**
     * Used by the three age gate events, which each carry a single boolean flag as 1 or 0.
     */
    private static void send(String event, String key, boolean value) {
        JSONObject params = new JSONObject();
        try {
            params.put(key, value ? 1 : 0);
        } catch (JSONException ignored) {
        }
        AppLogNewUtils.onEventV3(event, params);
    }
}
