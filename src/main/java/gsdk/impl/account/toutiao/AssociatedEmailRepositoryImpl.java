/*
 * Implements the email-association calls as network-only requests to the server at
 * ChannelConstants.BSDK_SERVER_URL. Each method wraps an AssociatedMailboxApi call in a
 * NetworkOnlyBoundResource and returns its LiveData, so no local cache is read or written. Both
 * requests carry the current user's token, read from UserInfoManager when the call is created.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.api.AssociatedMailboxApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;

public class AssociatedEmailRepositoryImpl implements AssociatedEmailRepository {

    /**
     * Built once per repository instance, in the field initializer, through the Retrofit service
     * from ModuleManager.
     */
    private final IRetrofit retrofit =
            ModuleManager.INSTANCE.getService(IRetrofitService.class)
                    .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);

    @Override
    public LiveData<Resource<UserInfoResponse>> sendEmailCode2(String email) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // The token is read inside createCall, so it belongs to whoever is the current
                // user when the request starts, not when sendEmailCode2 was called.
                HashMap<String, String> map = new HashMap<>();
                map.put("email", email);
                map.put("token", UserInfoManager.getInstance().getCurrentUserInfo().getToken());
                return retrofit.create(AssociatedMailboxApi.class)
                        .sendEmailCode(true, map);
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> bindEmail2(String code) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                HashMap<String, String> map = new HashMap<>();
                map.put("token", UserInfoManager.getInstance().getCurrentUserInfo().getToken());
                map.put("code", code);
                return retrofit.create(AssociatedMailboxApi.class)
                        .bindEmail(true, map);
            }
        }.asLiveData();
    }
}
