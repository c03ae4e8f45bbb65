/*
 * Runs one email account through its life against the SdkServer. The account is registered with a
 * code read back from PassportHandlers and then logged in. A password reset is checked by the old
 * password failing and the new one working. A succession code is created, queried, given a new
 * password and used to log the same user in. The test ends with a guest login whose release logs
 * the guest out.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.AccountLoginTest.account;

import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.ShadowNativeActivity;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.account.toutiao.account.api.ReleaseGuestResult;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kbzy.fancy.com.GameApplication;
import standin.PassportHandlers;
import standin.SdkServer;
import start.AccountLoginTest.Answer;

/** Through the account service from the registry: an email account, its succession code, and a guest's release. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class AccountEmailTest {
    private static final String EMAIL = "player@example.com";

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    /**
     * Asks the service to email a code of emailType, then reads the issued code from the handlers
     * under codeType; the two numbers differ for the reset (2 and 4), so they are passed
     * separately.
     */
    private static String sendCode(GameActivity engine, int emailType, int codeType) {
        Answer<GSDKError> sent = new Answer<>();
        account().emailSendCode(engine, EMAIL, emailType, sent);
        assertEquals(0, sent.await().result.getCode());
        return PassportHandlers.sentCode(EMAIL, codeType);
    }

    /**
     * Returns the awaited answer whether or not the login succeeded, so callers check success or
     * the user id themselves.
     */
    private static Answer<TTUserInfoResult> emailLogin(GameActivity engine, String password) {
        Answer<TTUserInfoResult> login = new Answer<>();
        account().emailLogin(engine, EMAIL, password, login);
        return login.await();
    }

    /**
     * Runs one succession-code call with a fresh Answer and fails the test unless that call
     * succeeds.
     */
    private static TTSuccessionCodeResult succession(java.util.function.Consumer<Answer<TTSuccessionCodeResult>> call) {
        Answer<TTSuccessionCodeResult> answer = new Answer<>();
        call.accept(answer);
        assertTrue(answer.await().success);
        return answer.result;
    }

    @Test
    public void emailAccountSuccessionCodeAndGuestRelease() throws Exception {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        GameActivity engine = Host.startGame();

        String code = sendCode(engine, 1, 1);
        Answer<GSDKError> registered = new Answer<>();
        account().emailRegisterAccount(engine, EMAIL, "Passw0rd", code, registered);
        assertEquals(0, registered.await().result.getCode());
        // The user id from this login is the reference that every later login is compared with.
        long user = emailLogin(engine, "Passw0rd").result.data.getUserId();
        assertEquals(user, account().getUserInfo().getUserId());

        String resetCode = sendCode(engine, 2, 4);
        Answer<GSDKError> reset = new Answer<>();
        account().emailResetPassword(engine, EMAIL, "N3wPassw0rd", resetCode, reset);
        assertEquals(0, reset.await().result.getCode());
        // After the reset, the old password must be refused and the new one must log in the same
        // user.
        assertFalse(emailLogin(engine, "Passw0rd").success);
        assertEquals(user, emailLogin(engine, "N3wPassw0rd").result.data.getUserId());

        // the email user's succession code logs the same user in
        TTSuccessionCodeResult created = succession(a -> account().createSuccessionCode("S3cret", a));
        // Querying must return the same code that was created.
        assertEquals(created.data.successionCode, succession(a -> account().querySuccessionCode(a)).data.successionCode);
        // Only the code's password changes, so the login below pairs the created code with the new
        // password.
        succession(a -> account().changeSuccessionCode(engine, "S3cret2", a));
        TTSuccessionCodeInfo info = new TTSuccessionCodeInfo();
        info.successionCode = created.data.successionCode;
        info.password = "S3cret2";
        Answer<TTUserInfoResult> successionLogin = new Answer<>();
        account().loginNoUIWithSuccessionCode(engine, info, successionLogin);
        assertEquals(user, successionLogin.await().result.data.getUserId());

        // a guest releases its account and is logged out
        AccountLoginTest.login(engine, 1);
        Answer<ReleaseGuestResult> released = new Answer<>();
        account().releaseGuest(released);
        // The release result is expected to mark the account as a visitor.
        assertTrue(released.await().result.data.is_visitor);
        // The logout follows the release later, so isLogin is polled before the final check.
        Host.run(5000, 20, () -> !account().isLogin());
        assertFalse(account().isLogin());
    }
}
