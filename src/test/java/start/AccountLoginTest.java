/*
 * Exercises the account service from the module registry. It covers guest and type 5 logins
 * through the login screen, a login with the session token, and the history ordered newest first.
 * It also covers a switch to a history user, last-account and auto login, a deletion from the
 * history, and a switch refused because of a forged token. It hosts helpers that other test
 * classes reuse: Answer, a callback that records a result, and account(), screen() and login().
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.ShadowNativeActivity;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.account.toutiao.account.api.ILoginStatusListener;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

/** The account service from the registry against the stand-in: the ways to log in, the history and the switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class AccountLoginTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    /** A callback's answer: the result and whether it was a success. */
    static final class Answer<T> implements ICallback<T> {
        T result;
        Boolean success;

        @Override
        public void onSuccess(T value) {
            result = value;
            success = true;
        }

        @Override
        public void onFailed(T value) {
            result = value;
            success = false;
        }

        /**
         * Polls until a callback has set success, fails with no answer if none came, and returns
         * this so that calls chain.
         */
        Answer<T> await() {
            Host.run(10000, 20, () -> success != null);
            assertNotNull("no answer", success);
            return this;
        }
    }

    /**
     * Looks the service up in ModuleManager on each call instead of caching it.
     */
    static ITTAccountService account() {
        return ModuleManager.INSTANCE.getService(ITTAccountService.class);
    }

    /** Runs the login screen the engine was asked to start, until the answer comes. */
    static LoginActivity screen(GameActivity engine) {
        Intent next = shadowOf(engine).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /**
     * Reads the stored history through the service's callback and waits for it.
     */
    private static List<UserInfoData> history() {
        Answer<List<UserInfoData>> list = new Answer<>();
        account().getHistoryAccounts(list);
        return list.await().result;
    }

    /**
     * Type 1 goes through createVisitor and any other type through loginWithoutUI; the started
     * login screen is run before the answer is awaited, and the error message is the assertion
     * message.
     */
    static TTUserInfoResult login(GameActivity engine, int type) throws InterruptedException {
        Thread.sleep(1100); // a new second: the history orders by login time in seconds
        Answer<TTUserInfoResult> answer = new Answer<>();
        if (type == 1) {
            account().createVisitor(engine, answer);
        } else {
            account().loginWithoutUI(engine, type, answer);
        }
        screen(engine);
        assertTrue(answer.await().result.gsdkError.getMessage(), answer.success);
        return answer.result;
    }

    @Test
    public void guestGoogleTokenLastAutoAndHistory() throws Exception {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        GameActivity engine = Host.startGame();
        List<TTUserInfoResult> heard = new ArrayList<>();
        ILoginStatusListener listener = (activity, result) -> heard.add(result); // held weakly by the service
        // The local variable keeps the listener reachable for the whole test.
        account().registerLoginCallback(listener);
        assertFalse(account().isLogin());

        TTUserInfoResult guest = login(engine, 1);
        assertEquals(1, guest.data.getUserType());
        assertTrue(account().isLogin());
        assertEquals(guest.data.getUserId(), account().getUserInfo().getUserId());

        TTUserInfoResult google = login(engine, 5);
        assertEquals(5, google.data.getUserType());
        assertNotEquals(guest.data.getUserId(), google.data.getUserId());
        assertEquals(google.data.getUserId(), account().getUserInfo().getUserId());
        // The listener is expected to have heard both logins, the guest and then type 5.
        assertEquals(2, heard.size());

        // the passport session's token logs the Google user in again
        Answer<TTUserInfoResult> token = new Answer<>();
        account().loginWithToken(engine, token);
        assertEquals(google.data.getUserId(), token.await().result.data.getUserId());

        // both users in the history, the newest login first
        Host.run(5000, 20, () -> history().size() == 2);
        List<UserInfoData> stored = history();
        assertEquals(google.data.getUserId(), stored.get(0).userId);
        assertEquals(token.result.data.getToken(), stored.get(0).token); // stored as given, read back plain
        assertEquals(guest.data.getUserId(), stored.get(1).userId);

        // the switch to the guest makes it the current user, and it is then the newest
        Thread.sleep(1100);
        Answer<TTUserInfoResult> switched = new Answer<>();
        account().switchAccountWithoutUI(stored.get(1), switched);
        assertTrue(switched.await().success);
        assertEquals(guest.data.getUserId(), account().getUserInfo().getUserId());
        // The guest becomes the newest entry once the switch is stored.
        Host.run(5000, 20, () -> history().get(0).userId == guest.data.getUserId());

        Answer<TTUserInfoResult> last = new Answer<>();
        account().lastAccountLogin(last);
        assertEquals(guest.data.getUserId(), last.await().result.data.getUserId());
        // After the switch, auto login is on and lands on the guest, the last account.
        assertTrue(account().isAutoLogin());
        Answer<TTUserInfoResult> auto = new Answer<>();
        account().autoLoginWithoutUI(auto);
        assertEquals(guest.data.getUserId(), auto.await().result.data.getUserId());

        Answer<Boolean> deleted = new Answer<>();
        // Deleting the newest entry, the guest, must leave only the type 5 user.
        account().deleteHistoryAccount(history().get(0), deleted);
        assertTrue(deleted.await().result);
        Host.run(5000, 20, () -> history().size() == 1);
        assertEquals(google.data.getUserId(), history().get(0).userId);

        // a login that fails turns auto login off, and auto login then has no account to log in
        UserInfoData forged = history().get(0);
        forged.token = "forged";
        forged.ttUserId = 0;
        Answer<TTUserInfoResult> refused = new Answer<>();
        account().switchAccountWithoutUI(forged, refused);
        assertFalse(refused.await().success);
        assertFalse(account().isAutoLogin());
        Answer<TTUserInfoResult> noAuto = new Answer<>();
        account().autoLoginWithoutUI(noAuto);
        assertEquals(-109800, noAuto.await().result.gsdkError.getCode());
    }
}
