package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import org.jetbrains.annotations.NotNull;

/**
 * The outcome of a login with the stored session. Its AuthCallback is the authorization's
 * callback, LoginResultHandler.
 */
public interface AuthCallbackHolder {
    void onLoginSuccess(@NotNull UserInfoResponse response);

    void onLoginFailure(int code, @NotNull String errorMessage, @NotNull String reportName);

    interface AuthCallback extends LoginResultHandler {
    }
}
