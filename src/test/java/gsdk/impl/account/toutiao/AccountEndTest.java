package gsdk.impl.account.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.account.toutiao.account.api.ReleaseGuestResult;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import standin.AccountHandlers;
import standin.SdkServer;
import start.Host;

/** The end of an account's session: a released guest (the local user is dropped) and a logout; either way its token logs in no more. */
@RunWith(RobolectricTestRunner.class)
public class AccountEndTest {
    @After
    public void tearDown() {
        SdkServer.stop();
    }

    private static UserInfoResponse login(HashMap<String, Object> fields) {
        LiveData<ApiResponse<UserInfoResponse>> data = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountApi.class).login(true, fields);
        Object[] last = new Object[1];
        data.observeForever(value -> last[0] = value);
        Host.run(5000, 20, () -> last[0] != null);
        return ((ApiResponse<UserInfoResponse>) last[0]).body;
    }

    private static UserInfoResponse guestLogin(String device) throws Exception {
        ChannelConstants.BSDK_SERVER_URL = SdkServer.start(0);
        ModuleManager.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        HashMap<String, Object> guest = new HashMap<>();
        guest.put("user_type", 1);
        guest.put("device_id", device);
        return login(guest);
    }

    private static int tokenLogin(String token) {
        HashMap<String, Object> again = new HashMap<>();
        again.put("token", token);
        return login(again).code;
    }

    @Test
    public void guestIsReleased() throws Exception {
        UserInfoResponse login = guestLogin("device-r");
        AccountResponseManager.getInstance().setTtUserInfo(ToutiaoAccountManager.getInstance().toTTUserInfo(login.data));
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setsUserId(login.data.userId);

        ReleaseGuestResult[] result = new ReleaseGuestResult[1];
        ICallback<ReleaseGuestResult> done = new ICallback<ReleaseGuestResult>() {
            @Override
            public void onSuccess(ReleaseGuestResult r) {
                result[0] = r;
            }

            @Override
            public void onFailed(ReleaseGuestResult r) {
                result[0] = r;
            }
        };
        ReleaseGuestManager.INSTANCE.releaseGuest(new ICallback<ReleaseGuestResult>() {
            @Override
            public void onSuccess(ReleaseGuestResult r) {
                ReleaseGuestManager.INSTANCE.handleReleaseGuestResult(r, done);
            }

            @Override
            public void onFailed(ReleaseGuestResult r) {
                done.onFailed(r);
            }
        });
        Host.run(5000, 20, () -> result[0] != null);
        assertEquals(0, result[0].gsdkError.getCode());
        assertTrue(result[0].data.is_visitor);
        assertNull(AccountResponseManager.getInstance().getTtUserInfo());
        assertEquals(AccountHandlers.TOKEN_EXPIRED, tokenLogin(login.data.token));
    }

    @Test
    public void logoutExpiresTheToken() throws Exception {
        UserInfoResponse login = guestLogin("device-l");
        BaseResponse[] result = new BaseResponse[2];
        ICallback<BaseResponse> done = new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse r) {
                result[0] = r;
            }

            @Override
            public void onFailed(BaseResponse r) {
                result[1] = r;
            }
        };
        UserInfoManager.getInstance().setCurrentUserInfo(null);
        LogoutHelper.INSTANCE.logout(done);
        assertEquals(-109800, result[1].code);

        UserInfoManager.getInstance().setCurrentUserInfo(UserInfoManager.getInstance().toTTUserInfo(login.data));
        LogoutHelper.INSTANCE.logout(done);
        Host.run(5000, 20, () -> result[0] != null);
        assertEquals(0, result[0].code);
        assertEquals(AccountHandlers.TOKEN_EXPIRED, tokenLogin(login.data.token));
    }
}
