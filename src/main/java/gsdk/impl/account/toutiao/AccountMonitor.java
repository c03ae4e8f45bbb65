/*
 * Turns each account operation's outcome into one monitor event through two private builders.
 * success sends status 0 and a duration object. failure sends status 1, no duration, and an extra
 * that starts from error_code, error_msg and fail_type. Both then append the caller's key/value
 * pairs with withExtras, so each public method only picks the event name, the fail type and its
 * pairs. Several methods share one event name, such as every login report on gsdk_account_login,
 * and are told apart by status and extra keys.
 */
package gsdk.impl.account.toutiao;

import org.json.JSONObject;

/**
 * The account module's monitor events: one event per operation (login, switch, bind, unbind,
 * register, send code, logout, release guest), status 0 for success and 1 for failure, with the
 * duration where one was measured and the error and user in the extra.
 */
public final class AccountMonitor {
    private AccountMonitor() {
    }

    public static void reportLoginSuccess(long userId, String platform, long duration) {
        success("gsdk_account_login", duration, "user_id", userId, "platform", platform);
    }

    public static void reportPassportLoginSuccess(long userId, String platform, long duration) {
        success("gsdk_account_passport_login", duration, "user_id", userId, "platform", platform);
    }

    /**
     * Same event as a login success, but with an empty extra: no user or platform.
     */
    public static void reportLoginDuration(long duration) {
        success("gsdk_account_login", duration);
    }

    public static void reportLoginFail(int errorCode, String errorMsg, String failType) {
        failure("gsdk_account_login", errorCode, errorMsg, failType);
    }

    /**
     * reportAccountFailure, reportBsdkFailure and reportPassportFailure all post
     * gsdk_account_login and differ only in the extra keys after the error fields.
     */
    public static void reportAccountFailure(int errorCode, String errorMsg, long userId, String platform, String failType) {
        failure("gsdk_account_login", errorCode, errorMsg, failType, "user_id", userId, "platform", platform);
    }

    public static void reportBsdkFailure(int errorCode, String gsdkErrorCode, String errorMsg, String platform, String failType) {
        failure("gsdk_account_login", errorCode, errorMsg, failType, "gsdk_error_code", gsdkErrorCode, "platform", platform);
    }

    public static void reportPassportFailure(int errorCode, String passportErrorCode, String passportErrorMsg,
                                             String detailErrorCode, String detailErrorMsg, String platform, String failType) {
        // The passport's message becomes error_msg, while the detail message goes in its own key.
        failure("gsdk_account_login", errorCode, passportErrorMsg, failType, "passport_error_code", passportErrorCode,
                "detail_error_code", detailErrorCode, "detail_error_msg", detailErrorMsg, "platform", platform);
    }

    public static void reportSwitchSuccess(long duration, long userId) {
        success("gsdk_account_switch", duration, "user_id", userId);
    }

    public static void reportSwitchFailure(int errorCode, String errorMsg, long userId, String failType) {
        failure("gsdk_account_switch", errorCode, errorMsg, failType, "user_id", userId);
    }

    public static void reportBindVisitorSuccess(long userId, JSONObject authExtra, long duration) {
        success("gsdk_account_bind_visitor", duration, "user_id", userId, "auth", authExtra);
    }

    public static void reportBindVisitorTime(long duration) {
        success("gsdk_account_bind_visitor_logic", duration);
    }

    /**
     * Fail type is fixed to passport_fail here and in the send-code, register and both
     * bind-visitor failures, whatever caused them.
     */
    public static void reportBindVisitorError(int errorCode, int passportErrorCode, String errorMsg, JSONObject authExtra) {
        failure("gsdk_account_bind_visitor", errorCode, errorMsg, "passport_fail", "passport_error_code", passportErrorCode, "auth", authExtra);
    }

    public static void reportBindVisitorFailure(int errorCode, int logId, String errorMsg) {
        failure("gsdk_account_bind_visitor_logic", errorCode, errorMsg, "passport_fail", "log_id", logId);
    }

    public static void monitorBindSuccess(long userId, String platform, boolean rebind, long duration) {
        // rebind picks gsdk_account_rebind over gsdk_account_bind; the extra keys are the same for
        // both.
        success(rebind ? "gsdk_account_rebind" : "gsdk_account_bind", duration, "user_id", userId, "platform", platform);
    }

    public static void monitorBindFailure(int errorCode, String errorMsg, String failType, long userId, String platform, boolean rebind) {
        failure(rebind ? "gsdk_account_rebind" : "gsdk_account_bind", errorCode, errorMsg, failType, "user_id", userId, "platform", platform);
    }

    public static void monitorUnbindSuccess(long userId, String platform, long duration) {
        success("gsdk_account_unbind", duration, "user_id", userId, "platform", platform);
    }

    public static void monitorUnbindFailure(int errorCode, String errorMsg, String failType, long userId, String platform) {
        failure("gsdk_account_unbind", errorCode, errorMsg, failType, "user_id", userId, "platform", platform);
    }

    public static void reportSendCodeSuccess(long duration, int emailType) {
        success("gsdk_account_email_send_code", duration, "email_type", emailType);
    }

    public static void reportSendCodeFail(int errorCode, String errorMsg, int emailType) {
        failure("gsdk_account_email_send_code", errorCode, errorMsg, "passport_fail", "email_type", emailType);
    }

    /** registerType 1 is registering, 2 is resetting the password. */
    public static void reportRegisterSuccess(long duration, int registerType) {
        success("gsdk_account_email_register", duration, "register_type", registerType);
    }

    public static void reportRegisterFail(int errorCode, String errorMsg, int registerType) {
        failure("gsdk_account_email_register", errorCode, errorMsg, "passport_fail", "register_type", registerType);
    }

    public static void logoutSuccess(long duration) {
        success("gsdk_account_logout", duration);
    }

    public static void logoutFailed(int errorCode, String errorMsg) {
        failure("gsdk_account_logout", errorCode, errorMsg, "bsdk_fail");
    }

    public static void reportError(int errorCode, String errorMsg, long userId) {
        // Posts a logout failure with fail type network_fail and the user id, where logoutFailed
        // uses bsdk_fail and no user.
        failure("gsdk_account_logout", errorCode, errorMsg, "network_fail", "user_id", userId);
    }

    public static void monitorReleaseGuestSuccess() {
        // No duration is measured for a release, so 0 is sent.
        success("gsdk_account_release_guest", 0);
    }

    public static void monitorReleaseGuestFail(int errorCode, String errorMsg) {
        failure("gsdk_account_release_guest", errorCode, errorMsg, "bsdk_fail");
    }

    /**
     * Each call builds fresh status, duration and extra objects, so no JSONObject is shared
     * between events.
     */
    private static void success(String event, long duration, Object... extras) {
        EventMonitorHelper.sendEvent(event, EventMonitorHelper.buildStatus(0),
                EventMonitorHelper.buildDuration(duration), withExtras(new JSONObject(), extras));
    }

    private static void failure(String event, int errorCode, String errorMsg, String failType, Object... extras) {
        // Duration is null for failures, and the extra pairs are written into the error extra, so
        // a pair key equal to error_code, error_msg or fail_type would replace that entry.
        EventMonitorHelper.sendEvent(event, EventMonitorHelper.buildStatus(1), null,
                withExtras(EventMonitorHelper.buildErrorExtra(errorCode, errorMsg, failType), extras));
    }

    /**
     * Reads keysAndValues as key, value, key, value. Each even position must be a String or the
     * cast throws ClassCastException. A trailing odd item is ignored because the loop needs i + 1
     * in range: for example ("user_id", 7, "platform") writes only user_id=7.
     */
    private static JSONObject withExtras(JSONObject extra, Object... keysAndValues) {
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            // A null value goes through JSONObject.put, which removes the key instead of writing
            // it, so a null platform leaves no platform key.
            EventMonitorHelper.put(extra, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return extra;
    }
}
