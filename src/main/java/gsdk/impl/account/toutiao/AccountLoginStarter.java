/*
 * Runs the game login as a network-only request and turns its one final result into callbacks. The
 * config service is fetched once and shared. The request reads the login id and UI flag from it
 * when the call is created. The observer reads the login way when the result arrives. It skips
 * loading states, writes the auto-login preference, reports the outcome, and only then calls the
 * callback, so the preference is already set when the caller hears back.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;

/**
 * The game login that follows a passport login: the account server logs in the passport session's
 * user as the platform's type. A success takes the passport user's fields onto the game user, stores it in
 * the history and turns auto login on; anything else (a network error as -3000) turns it off.
 */
public final class AccountLoginStarter {
    private AccountLoginStarter() {
    }

    /**
     * fromTag only travels into the login event report, and passportUser is only read after a
     * success.
     */
    public static void startLogin(final Platform platform, final ICallback<UserInfoResponse> callback,
                                  final UserInfoData passportUser, final String fromTag) {
        final IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // A new Retrofit for the account server is built on each call rather than shared.
                AccountApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                        .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountApi.class);
                HashMap<String, Object> fields = new HashMap<>();
                fields.put("user_type", PlatformUtils.getPlatformCode(platform));
                fields.put("login_id", config.getLoginId());
                fields.put("ui_flag", config.getUiFlag());
                // CN builds send the same fields to loginCn, and other builds send them to login.
                return FlavorUtilKt.isCnFlavor() ? api.loginCn(true, fields) : api.login(true, fields);
            }
        }.asLiveData().observeForever(resource -> {
            // Null and LOADING are skipped, so the code below runs only on a finished resource,
            // either success or error.
            if (resource == null || resource.status == Resource.Status.LOADING) {
                return;
            }
            UserInfoResponse response = resource.data;
            // A transport success alone is not enough: status SUCCESS with code 1, or code 0 with
            // null data, counts as a failure and reaches the callback with the server's own code
            // and message.
            boolean success = resource.status == Resource.Status.SUCCESS && response != null
                    && response.code == 0 && response.data != null;
            SpUtil.setSharedPreferences("is_auto_login", success,
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            String loginWay = config.getLoginWay();
            if (success) {
                AccountEventReporter.reportLoginResult(null, null, loginWay, fromTag);
                // The copy comes before the save so the history record stores the merged user.
                UserInfoManager.getInstance().copyUserInfo(passportUser, response.data);
                new UserInfoCache().saveUserInfo(response.data);
                callback.onSuccess(response);
            } else {
                // With no response body at all, for example when the request never got an answer,
                // the failure is reported and returned as -3000 with the network error text.
                response = response != null ? response : ErrorResponseFactory.networkErrorResponse();
                AccountEventReporter.reportLoginResult(String.valueOf(response.code), response.message, loginWay, fromTag);
                callback.onFailed(response);
            }
        });
    }
}
