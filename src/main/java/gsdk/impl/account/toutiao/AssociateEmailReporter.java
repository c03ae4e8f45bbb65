/*
 * Reports the timing and outcome of the two email-association steps, sending a code and binding,
 * as monitoring events through EventMonitorHelper. Callers mark the start of a step, then report
 * success or error. The duration sent is the time since that mark, and the mark is reset to zero
 * after each report. A success goes only to the all-status event with status 0, while an error
 * goes to both the all-status and the error event with status 1.
 */
package gsdk.impl.account.toutiao;

import org.json.JSONObject;

public class AssociateEmailReporter {
    public static final String SENDCODE_ALL_EVENT = "associate_email_sendcode_status_all";
    public static final String SENDCODE_ERROR_EVENT = "associate_email_sendcode_status_error";
    public static final String STATUS_ALL_EVENT = "associate_email_status_all";
    public static final String STATUS_ERROR_EVENT = "associate_email_status_error";
    /**
     * Start times in epoch milliseconds, where zero means no step is being timed; reporting
     * without a prior mark therefore sends a duration equal to the current epoch time.
     */
    private long sendCodeStartTime;
    private long bindStartTime;

    //region mark
    public void markSendCodeStart() {
        sendCodeStartTime = System.currentTimeMillis();
    }

    public void markBindStart() {
        bindStartTime = System.currentTimeMillis();
    }
    //endregion

    //region sendEmail
    public void reportSendCodeSuccess(long userId) {
        logEvent(SENDCODE_ALL_EVENT, userId, sendCodeStartTime);
        sendCodeStartTime = 0;
    }

    public void reportSendCodeError(long userId, int code, String message) {
        logErrorEvent(SENDCODE_ERROR_EVENT, userId, code, message, sendCodeStartTime);
        logErrorEvent(SENDCODE_ALL_EVENT, userId, code, message, sendCodeStartTime);
        sendCodeStartTime = 0;
    }
    //endregion

    //region bindEmail
    public void reportBindSuccess(long userId) {
        logEvent(STATUS_ALL_EVENT, userId, bindStartTime);
        bindStartTime = 0;
    }

    public void reportBindError(long userId, int code, String message) {
        logErrorEvent(STATUS_ALL_EVENT, userId, code, message, bindStartTime);
        logErrorEvent(STATUS_ERROR_EVENT, userId, code, message, bindStartTime);
        bindStartTime = 0;
    }
    //endregion

    //region help method
    private void logEvent(String eventType, long userId, long start) {
        // Any failure while building or sending the event is only printed, so reporting never
        // throws to the caller.
        try {
            long end = System.currentTimeMillis();
            EventMonitorHelper.sendEvent(eventType, EventMonitorHelper.buildStatus(0),
                    EventMonitorHelper.buildDuration(end - start),
                    EventMonitorHelper.buildUserIdExtra(userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logErrorEvent(String eventType, long userId, int errorCode, String errorMsg, long start) {
        try {
            long end = System.currentTimeMillis();
            JSONObject jsonObject = EventMonitorHelper.buildErrorExtra(errorCode, errorMsg, "");
            jsonObject.put("user_id", userId);
            EventMonitorHelper.sendEvent(eventType, EventMonitorHelper.buildStatus(1),
                    EventMonitorHelper.buildDuration(end - start),
                    jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion
}
