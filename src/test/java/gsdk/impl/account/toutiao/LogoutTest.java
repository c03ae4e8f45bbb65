/*
 * Logs in a guest through AccountApi against the local server, makes it the current user in
 * UserInfoManager, then logs out through IAccountService. The callback must report code 0, and
 * ITTAccountInternalApi must no longer return a user. Logging in again with the old token must in
 * time return AccountHandlers.TOKEN_EXPIRED. The server lives for the whole class, and the test
 * waits for GameApplication.code to become nonzero before any account call.
 */
package gsdk.impl.account.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.LiveData;

import com.Drabeto.Application.ShadowNativeActivity;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import kbzy.fancy.com.GameApplication;
import standin.AccountHandlers;
import standin.SdkServer;
import start.Host;

/** A logout through the account facade ends the session on the game server: its token logs in no more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class LogoutTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    /**
     * Builds a client for BSDK_SERVER_URL on each call, waits for the LiveData's first value, and
     * returns the body, whose code and data the test reads.
     */
    private static UserInfoResponse login(HashMap<String, Object> fields) {
        LiveData<ApiResponse<UserInfoResponse>> data = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountApi.class).login(true, fields);
        Object[] last = new Object[1];
        data.observeForever(value -> last[0] = value);
        Host.run(5000, 20, () -> last[0] != null);
        return ((ApiResponse<UserInfoResponse>) last[0]).body;
    }

    @Test
    public void facadeLogoutExpiresTheToken() {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        HashMap<String, Object> guest = new HashMap<>();
        guest.put("user_type", 1);
        guest.put("device_id", "device-l");
        UserInfoResponse login = login(guest);
        // The server's user data is converted with toTTUserInfo and set as the current user before
        // the logout is called.
        UserInfoManager.getInstance().setCurrentUserInfo(UserInfoManager.getInstance().toTTUserInfo(login.data));

        UserInfoResult[] result = new UserInfoResult[1];
        // Success and failure both fill result[0], so the code check below is what tells them
        // apart.
        ModuleManager.INSTANCE.getService(IAccountService.class).logout(RuntimeEnvironment.getApplication(), new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult r) {
                result[0] = r;
            }

            @Override
            public void onFailed(UserInfoResult r) {
                result[0] = r;
            }
        });
        Host.run(5000, 20, () -> result[0] != null);
        assertNotNull(result[0]);
        assertEquals(0, result[0].gsdkError.getCode());
        // the account's internal API has no user any more
        assertNull(ModuleManager.INSTANCE.getService(ITTAccountInternalApi.class).getTTUserInfo());
        // the token's expiry arrives on its own request: ask until the server answers it
        HashMap<String, Object> again = new HashMap<>();
        // This login sends only the old token, so the server's answer depends on that token alone.
        again.put("token", login.data.token);
        int[] code = new int[1];
        // Each round sends a new login and keeps its code inside the condition, so the assertion
        // after it also fails if TOKEN_EXPIRED never came within the wait.
        Host.run(5000, 20, () -> (code[0] = login(again).code) == AccountHandlers.TOKEN_EXPIRED);
        assertEquals(AccountHandlers.TOKEN_EXPIRED, code[0]);
    }
}
