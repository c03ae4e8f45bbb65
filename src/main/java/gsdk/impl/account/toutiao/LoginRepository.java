/*
 * Logs a stored account in again on the game account server, through the CN endpoint or the
 * international one, chosen by which public method is called. Both public methods share login,
 * which wraps one network call in a NetworkOnlyBoundResource. The caller observes a LiveData of
 * Resource that carries the server's UserInfoResponse. Nothing is cached here; the request is
 * built from the stored account's id, type and token, plus the login id and UI flag from the SDK
 * config service.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;

/**
 * Logs a stored account in again with its token on the game account server.
 */
public class LoginRepository implements LoginSource {
    @Override
    public LiveData<Resource<UserInfoResponse>> loginI18n(UserInfoData userInfoData) {
        return login(userInfoData, false);
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> loginCn(UserInfoData userInfoData) {
        return login(userInfoData, true);
    }

    private LiveData<Resource<UserInfoResponse>> login(final UserInfoData userInfoData, final boolean cn) {
        // The request is built inside createCall, which the bound resource invokes. Each call
        // creates a fresh Retrofit for BSDK_SERVER_URL.
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                AccountApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                        .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL)
                        .create(AccountApi.class);
                HashMap<String, Object> params = new HashMap<>();
                params.put("user_id", userInfoData.userId);
                params.put("user_type", userInfoData.userType);
                params.put("token", userInfoData.token);
                params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                params.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
                // Both endpoints get the same leading true and the same parameter map; only the cn
                // flag picks which API method is called.
                return cn ? api.loginCn(true, params) : api.login(true, params);
            }
        }.asLiveData();
    }
}
