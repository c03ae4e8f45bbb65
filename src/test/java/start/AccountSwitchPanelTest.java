/*
 * Logs two accounts in through the SDK, opens the account switch panel, clicks the first account's
 * button and checks the result. It expects the switch callback to succeed, the session's current
 * user to become that account and the panel to finish. A local SDK server is started once for the
 * class and stopped after it. The test waits for GameApplication.code to turn nonzero before
 * making any account call.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.AccountLoginTest.account;
import static start.AccountLoginTest.login;
import static start.AccountLoginTest.screen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.ShadowNativeActivity;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

/** The switch panel: a tap on a stored account moves the passport session to it and logs it in (event type 2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class AccountSwitchPanelTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void theChosenAccountIsSwitchedToAndAnswersTheSwitchPanel() throws Exception {
        // Waits for up to 20000 ms until GameApplication.code is nonzero, which is the point where
        // the SDK's init has answered.
        Host.run(20000, 20, () -> GameApplication.code != 0);
        GameActivity engine = Host.startGame();
        // login is the AccountLoginTest helper. The second login leaves the session on its
        // account, as the assertion below checks, so the switch has a different account to move
        // to.
        TTUserInfoResult google = login(engine, 5);
        TTUserInfoResult facebook = login(engine, 6);
        assertEquals(facebook.data.getUserId(), account().getUserInfo().getUserId());

        // Answer holds the panel's callback. success and result are read only after
        // switched.await() has returned.
        AccountLoginTest.Answer<TTUserInfoResult> switched = new AccountLoginTest.Answer<>();
        account().openSwitchAccountPanel(engine, switched);
        LoginActivity panel = screen(engine);
        // The account buttons may not exist yet when the panel opens, so the test waits up to 5000
        // ms for one labelled "user" plus the first account's id.
        Host.run(5000, 20, () -> button(panel, "user" + google.data.getUserId()) != null);
        button(panel, "user" + google.data.getUserId()).performClick();
        // The failure message is the result's gsdkError, so a failed switch reports its error.
        assertTrue(String.valueOf(switched.await().result.gsdkError), switched.success);
        assertEquals(google.data.getUserId(), switched.result.data.getUserId());
        assertEquals(google.data.getUserId(), account().getUserInfo().getUserId());
        // isFinishing is true once finish has been called, so after a successful switch the panel
        // has closed itself.
        assertTrue(panel.isFinishing());
    }

    /** The panel's button whose text starts with the text given. */
    private static Button button(Activity activity, String text) {
        // Does a breadth-first walk that starts from the window's decor view. The list acts as a
        // queue that grows while the index moves along it. The first Button whose text starts with
        // the given text wins, so "user12" would also match a button labelled "user123". The
        // method returns null if no button matches.
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof Button && ((Button) view).getText().toString().startsWith(text)) {
                return (Button) view;
            }
            if (view instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                    views.add(((ViewGroup) view).getChildAt(c));
                }
            }
        }
        return null;
    }
}
