/*
 * Sends a token to the account server's token-login endpoint and reports the outcome to an
 * ILoginVerifyByToken callback. requestLoginWithToken builds a new Retrofit client for the SDK
 * server URL and enqueues the call. When the answer arrives, it picks one of three outcomes:
 * success, a refusal from the server, or a transport failure. Both failure cases go through
 * failed, which logs the code and message and wraps them in a UserInfoResult.
 */
package com.bytedance.ttgame.channel.utils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.account.api.LoginApi;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;
import java.util.Map;

/** Checks a game token with the account server before the SDK logs in with it. */
public final class LoginRequestUtil {
    private static final String TAG = "LoginRequestUtil";
    /**
     * Code used when no response body arrives, whether the HTTP answer has none or the call itself
     * failed.
     */
    static final int NETWORK_ERROR = -103001;

    public interface ILoginVerifyByToken {
        void onSuccess();

        void onFailed(UserInfoResult result);
    }

    private LoginRequestUtil() {
    }

    public static void requestLoginWithToken(String token, ILoginVerifyByToken callback) {
        Map<String, Object> fields = new HashMap<>();
        // A null token is sent as an empty string, so the "token" field is always present.
        fields.put("token", token == null ? "" : token);
        LoginApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(LoginApi.class);
        api.loginWithToken(true, fields).enqueue(new Callback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, SsResponse<UserInfoResponse> response) {
                // A body code of 0 is success; any other body code goes to onFailed unchanged,
                // e.g. body code 5 becomes GSDKError(5, body.message).
                UserInfoResponse body = response == null ? null : response.body();
                if (body != null && body.code == 0) {
                    callback.onSuccess();
                } else if (body != null) {
                    failed(callback, body.code, body.message);
                } else {
                    // Without a body the message carries the HTTP status, e.g. "http 500", or
                    // "http none" when the response itself is null.
                    failed(callback, NETWORK_ERROR, "http " + (response == null ? "none" : response.code()));
                }
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                // Transport errors report the throwable's string form under NETWORK_ERROR.
                failed(callback, NETWORK_ERROR, String.valueOf(t));
            }
        });
    }

    /**
     * Shared by both failure paths: it logs the refusal, then hands the callback a new
     * UserInfoResult with gsdkError set to the code and message.
     */
    private static void failed(ILoginVerifyByToken callback, int code, String message) {
        LoginLogger.e(TAG, "token login refused: " + code + " " + message);
        UserInfoResult result = new UserInfoResult();
        result.gsdkError = new GSDKError(code, message);
        callback.onFailed(result);
    }
}
