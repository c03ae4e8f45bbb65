/*
 * Exercises UserInfoRepositoryImpl with a guest stored in the database. A guest login through
 * AccountApi against a fresh SdkServer gives a user and a token, which are inserted through the
 * DAO of IDatabaseService. The repository's history must then list that user, and loginWithAccount
 * with the stored token must succeed with a new token. A changed token must be refused with
 * TOKEN_EXPIRED, and deleteAccount must leave the history empty. The await helper observes each
 * LiveData until a predicate holds, which lets the test skip loading states.
 */
package gsdk.impl.account.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import standin.AccountHandlers;
import standin.SdkServer;
import start.Host;

/** A stored account logs in again with its token, lands in the history and leaves it on delete. */
@RunWith(RobolectricTestRunner.class)
public class StoredAccountLoginTest {
    @After
    public void tearDown() {
        SdkServer.stop();
    }

    /**
     * Keeps the latest emitted value and returns it once the predicate holds. If the wait runs out
     * first, it returns whatever was seen last, which may be null.
     */
    private static <T> T await(LiveData<T> data, java.util.function.Predicate<T> done) {
        Object[] last = new Object[1];
        data.observeForever(value -> last[0] = value);
        Host.run(5000, 20, () -> last[0] != null && done.test((T) last[0]));
        return (T) last[0];
    }

    @Test
    public void storedTokenLogsInAgainAndHistoryKeepsTheAccount() throws Exception {
        ChannelConstants.BSDK_SERVER_URL = SdkServer.start(0);
        ModuleManager.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        HashMap<String, Object> guest = new HashMap<>();
        guest.put("user_type", 1);
        guest.put("device_id", "device-1");
        ApiResponse<UserInfoResponse> first = await(ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountApi.class).login(true, guest), r -> true);
        UserInfoData user = first.body.data;
        assertEquals(1, user.userType);
        String token = user.token;
        // The insert runs on a separate thread, and get blocks for up to 10 seconds, so the row is
        // written before the history is read.
        Executors.newSingleThreadExecutor().submit(() -> ModuleManager.INSTANCE.getService(IDatabaseService.class)
                .getUserInfoDao().insertUserInfo(user)).get(10, TimeUnit.SECONDS);

        UserInfoRepository repository = new UserInfoRepositoryImpl();
        // Waits for SUCCESS so that a loading emission is not read as an empty history.
        Resource<List<UserInfoData>> history = await(repository.getHistoryAccounts(), r -> r.status == Resource.Status.SUCCESS);
        UserInfoData stored = history.data.get(0);
        assertEquals(first.body.data.userId, stored.userId);
        assertEquals(token, stored.token);

        Resource<UserInfoResponse> again = await(repository.loginWithAccount(stored), r -> r.status != Resource.Status.LOADING);
        assertEquals(0, again.data.code);
        assertEquals(stored.userId, again.data.data.userId);
        // A successful login with the stored token returns a different token.
        assertNotEquals(stored.token, again.data.data.token);

        // Only the token is changed to "forged". The server refuses it with TOKEN_EXPIRED.
        UserInfoData forged = history.data.get(0);
        forged.token = "forged";
        Resource<UserInfoResponse> refused = await(repository.loginWithAccount(forged), r -> r.status != Resource.Status.LOADING);
        assertEquals(AccountHandlers.TOKEN_EXPIRED, refused.data.code);

        // After the delete, a fresh history read must come back empty.
        await(repository.deleteAccount(stored), r -> r.status == Resource.Status.SUCCESS);
        Resource<List<UserInfoData>> after = await(repository.getHistoryAccounts(), r -> r.status == Resource.Status.SUCCESS);
        assertTrue(after.data.isEmpty());
    }
}
