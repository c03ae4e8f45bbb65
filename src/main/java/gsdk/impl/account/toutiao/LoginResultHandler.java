package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

/**
 * The outcome of a platform authorization and the login that follows it. On failure, error is
 * the report name or the passport's error as JSON.
 */
public interface LoginResultHandler {
    void onSuccess(UserInfoResponse response);

    void onFailure(int code, String message, String error);

    /**
     * A failure that names the passport user the platform account belongs to. Handlers that don't
     * need the user take it as a plain failure.
     */
    default void onFailureWithUserId(int code, String message, long passportUserId) {
        onFailure(code, message, String.valueOf(code));
    }

    /**
     * A handler that only wants the platform's authorization: it gets the authorized user without
     * a game login.
     */
    interface ThirdPartyAuthHandler extends LoginResultHandler {
    }
}
