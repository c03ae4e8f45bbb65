/*
 * Checks the account database. User history rows are stored with encrypted nickname, token and
 * ttUserId and read back plain, newest login first, through both a blocking query and LiveData.
 * The cloud config query returns the row with the highest id. Database calls go through onDb to
 * one background thread, while awaitHistory drives the main looper so LiveData observers run. Raw
 * rows and the cloud DAO are reached through SdkDbManager's shared instance.
 */
package com.bytedance.ttgame.module.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.RequestCloudDao;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import gsdk.impl.account.DEFAULT.SdkDbManager;

@RunWith(RobolectricTestRunner.class)
public class DatabaseServiceTest {
    /** Room refuses queries on the main thread, which is the test's: database calls run here. */
    private final ExecutorService dbThread = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() {
        ModuleManager.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Submits the call to the db thread and blocks up to 10 seconds; an exception thrown inside
     * comes back wrapped in ExecutionException, and a slow call ends in TimeoutException.
     */
    private <T> T onDb(Callable<T> call) throws Exception {
        return dbThread.submit(call).get(10, TimeUnit.SECONDS);
    }

    /**
     * The token is token- plus the name and ttUserId is 70 plus the id; for example, id 2 gives
     * 72, a value the raw row must not show.
     */
    private static UserInfoData user(long id, long loginTime, String name) {
        UserInfoData user = new UserInfoData();
        user.userId = id;
        user.loginTime = loginTime;
        user.nickname = name;
        user.token = "token-" + name;
        user.ttUserId = 70 + id;
        return user;
    }

    /** Runs the main looper until the history LiveData holds `size` accounts. */
    private static List<UserInfoData> awaitHistory(AtomicReference<List<UserInfoData>> seen, int size) throws Exception {
        // Up to 1000 rounds of 10 ms, about ten seconds; each round idles the main looper so
        // posted LiveData updates reach the observer.
        for (int i = 0; i < 1000 && (seen.get() == null || seen.get().size() != size); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If the wait ran out, this fails with the last seen size; a list still null throws
        // NullPointerException here instead.
        assertEquals(size, seen.get().size());
        return seen.get();
    }

    @Test
    public void historyAccountsAreStoredEncryptedAndReadBackPlainNewestFirst() throws Exception {
        UserInfoDao dao = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao();
        UserInfoData older = user(1, 100, "older");
        UserInfoData newer = user(2, 200, "newer");
        ConnectInfoData bound = new ConnectInfoData();
        // A bound account on older checks that connect_infos survives storage: puid 9 is read back
        // below.
        bound.user_type = 5;
        bound.puid = 9;
        older.connect_infos = Arrays.asList(bound);
        // newer is inserted twice: after the first insert it holds its encrypted values, marked so
        onDb(() -> { dao.insertUserInfo(older); dao.insertUserInfo(newer); dao.insertUserInfo(newer); return null; });

        // The raw select skips the DAO, so values are as stored; columns 0 to 3 are nickname,
        // token, ttUserId and encrypted for userId 2.
        String[] raw = onDb(() -> {
            try (Cursor c = SdkDbManager.Companion.getInstance().getDatabase()
                    .query("select nickname, token, ttUserId, encrypted from user_info where userId = ?", new Object[]{2})) {
                c.moveToFirst();
                return new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)};
            }
        });
        // The stored nickname differs from the plain text but decrypts to it with AesCbcUtils, and
        // so does the token.
        assertNotEquals("newer", raw[0]);
        assertEquals("newer", AesCbcUtils.decrypt(raw[0]));
        assertEquals("token-newer", AesCbcUtils.decrypt(raw[1]));
        // ttUserId 72 is not stored as 72.
        assertNotEquals("72", raw[2]);
        assertEquals("1", raw[3]);

        // The blocking read decrypts: newer, with login time 200, comes before older at 100, and
        // its flag reads false.
        List<UserInfoData> history = onDb(dao::getHistoryAccountByThread);
        assertEquals(2, history.get(0).userId);
        assertEquals("newer", history.get(0).nickname);
        assertEquals("token-newer", history.get(0).token);
        assertEquals(72, history.get(0).ttUserId);
        assertFalse(history.get(0).encrypted);
        assertEquals("older", history.get(1).nickname);
        assertEquals(9, history.get(1).connect_infos.get(0).puid);

        AtomicReference<List<UserInfoData>> seen = new AtomicReference<>();
        // The observer keeps only the latest list it gets, which awaitHistory checks by size.
        dao.getHistoryAccount().observeForever(seen::set);
        assertEquals("newer", awaitHistory(seen, 2).get(0).nickname);

        // The first delete removes one row; the second, of the same account, finds none and
        // returns 0.
        assertEquals(1, (int) onDb(() -> dao.deleteAccount(history.get(0))));
        assertEquals(0, (int) onDb(() -> dao.deleteAccount(history.get(0))));
        // LiveData then holds one account, the older.
        assertEquals("older", awaitHistory(seen, 1).get(0).nickname);
    }

    @Test
    public void cloudConfigReadsTheRowWithTheHighestId() throws Exception {
        RequestCloudDao dao = SdkDbManager.Companion.getInstance().getDatabase().loadRequestCloudDao();
        RequestCloudData newer = new RequestCloudData();
        newer.id = 2;
        // Lists are read back in stored order, so [3, 1] stays unsorted.
        newer.loginList = Arrays.asList(3, 1);
        newer.to_resolve_domains = Arrays.asList("a.test");
        newer.display_visitor = false;
        RequestCloudData older = new RequestCloudData();
        older.id = 1;
        // Inserting id 2 before id 1 shows the query picks by id, not by insertion order.
        onDb(() -> { dao.insert(newer); dao.insert(older); return null; });

        RequestCloudData last = onDb(dao::getLastWithThread);
        assertEquals(2, last.id);
        assertEquals(Arrays.asList(3, 1), last.loginList);
        assertEquals(Arrays.asList("a.test"), last.to_resolve_domains);
        // hide_login_way was never set and comes back null; display_visitor false is kept.
        assertNull(last.hide_login_way);
        assertFalse(last.display_visitor);
    }
}
