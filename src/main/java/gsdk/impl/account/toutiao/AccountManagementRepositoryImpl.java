/*
 * Sends the two binding requests over one Retrofit client built for the SDK server URL. Each
 * method wraps the matching AccountManagementApi call in an anonymous NetworkOnlyBoundResource,
 * whose createCall issues the request, and returns that resource's LiveData. The params map is
 * captured and read when createCall runs.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.api.AccountManagementApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;

public class AccountManagementRepositoryImpl implements AccountManagementRepository {
    /**
     * Built once when the repository is constructed, so every request from this instance shares
     * the client.
     */
    private final IRetrofit retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);

    @Override
    public LiveData<Resource<UserInfoResponse>> bindOrChangeBind2(final HashMap<String, Object> params) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // A fresh API proxy is created on each call, and the literal true is passed
                // unchanged to both the bind and the unbind method.
                return retrofit.create(AccountManagementApi.class).bindOrChangeBind(true, params);
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> unBind2(final HashMap<String, Object> params) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                return retrofit.create(AccountManagementApi.class).unBind(true, params);
            }
        }.asLiveData();
    }
}
