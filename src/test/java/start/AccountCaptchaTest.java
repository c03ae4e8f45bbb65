/*
 * Registers an email account through the account service, then logs in twice with the passport
 * handlers set to demand a captcha. The first time the dialog's positive button is clicked, and
 * the login must succeed as the current user. The second time the dialog is dismissed, and the
 * login must fail with PassportHandlers.CAPTCHA_NEEDED as its extra error code.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static start.AccountLoginTest.account;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.ShadowNativeActivity;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import kbzy.fancy.com.GameApplication;
import standin.PassportHandlers;
import standin.SdkServer;
import start.AccountLoginTest.Answer;

/** Through the account service from the registry: an email login whose passport demands a captcha, passed, then dismissed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class AccountCaptchaTest {
    /**
     * Used for the send-code step, the registration and both captcha logins.
     */
    private static final String EMAIL = "captcha@example.com";

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    /** Logs in with the email; the captcha dialog it meets gets the button (positive: verify) or is dismissed. */
    private static Answer<TTUserInfoResult> login(GameActivity engine, boolean verify) {
        // Turns the captcha demand on before each login starts.
        PassportHandlers.captcha(true);
        // Clears the shadow's record of dialogs, so that the poll below only sees a dialog opened
        // by this login.
        ShadowAlertDialog.reset();
        Answer<TTUserInfoResult> login = new Answer<>();
        account().emailLogin(engine, EMAIL, "Passw0rd", login);
        // The captcha dialog shows up later than the call, so the test polls for it before
        // asserting that it exists.
        Host.run(10000, 20, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no captcha dialog", dialog);
        if (verify) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            dialog.dismiss();
        }
        // Awaited only after the dialog is handled, since handling it is what lets the login
        // finish or fail.
        return login.await();
    }

    @Test
    public void anEmailLoginMeetsTheCaptchaAndGoesOnOnlyWhenItPasses() throws Exception {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        GameActivity engine = Host.startGame();
        Answer<GSDKError> sent = new Answer<>();
        // The code sent with type 1 is read back from the handlers under the same type and used
        // for the registration.
        account().emailSendCode(engine, EMAIL, 1, sent);
        assertEquals(0, sent.await().result.getCode());
        Answer<GSDKError> registered = new Answer<>();
        account().emailRegisterAccount(engine, EMAIL, "Passw0rd", PassportHandlers.sentCode(EMAIL, 1), registered);
        assertEquals(0, registered.await().result.getCode());

        Answer<TTUserInfoResult> passed = login(engine, true);
        // The error text is the assertion message, so a refused login shows why it failed.
        assertTrue(String.valueOf(passed.result.gsdkError), passed.success);
        assertEquals(passed.result.data.getUserId(), account().getUserInfo().getUserId());

        // A second login meets a new dialog, because login() resets the dialog record and turns
        // the captcha demand on again.
        Answer<TTUserInfoResult> dismissed = login(engine, false);
        assertFalse(dismissed.success);
        assertEquals(PassportHandlers.CAPTCHA_NEEDED, dismissed.result.gsdkError.getExtraErrorCode());
    }
}
