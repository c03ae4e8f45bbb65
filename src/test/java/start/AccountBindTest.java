/*
 * Drives the bind flow of the account service against the SdkServer, which is started once for the
 * class. A guest logs in, the visitor bind panel lists the platforms, and binding Google through
 * it succeeds. Then the unbind and the bind without UI each still start the management screen,
 * which the test runs so that their callbacks arrive. Answers come through
 * AccountLoginTest.Answer, which polls until a callback fires.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.ShadowNativeActivity;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.account.accountmanage.ui.AccountManagementActivity;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.ss.android.token.TokenManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

/** The account service from the registry: the bind panel, and the bind and unbind without UI. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class AccountBindTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server shared by every test in the class.
        SdkServer.stop();
    }

    /** Runs the bind screen the engine was asked to start. */
    private static AccountManagementActivity screen(GameActivity engine) {
        // Takes the intent the engine asked to start; the class check fails the test early if a
        // different screen was requested.
        Intent next = shadowOf(engine).getNextStartedActivity();
        assertEquals(AccountManagementActivity.class.getName(), next.getComponent().getClassName());
        // setup() drives create, start and resume so that the screen builds its list.
        return Robolectric.buildActivity(AccountManagementActivity.class, next).setup().get();
    }

    /**
     * Searches only the children the RecyclerView has laid out, matching the auth name label, and
     * returns -1 when none matches.
     */
    private static int row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_auth_name)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void bindPanelListsThePlatformsAndBindsAndUnbindsWithoutUi() throws Exception {
        // Waits until the application has set a non-zero code before the game is started.
        Host.run(20000, 20, () -> GameApplication.code != 0);
        GameActivity engine = Host.startGame();
        // Logs in as a guest (type 1, through createVisitor) before the visitor bind panel is
        // opened.
        AccountLoginTest.login(engine, 1);

        AccountLoginTest.Answer<TTUserInfoResult> panel = new AccountLoginTest.Answer<>();
        AccountLoginTest.account().openVisitorBindPanel(engine, panel);
        AccountManagementActivity bindScreen = screen(engine);
        // The list fills in after the screen is up, so the test polls until a Google row exists.
        Host.run(5000, 20, () -> bindScreen.findViewById(R.id.rv_bind_list) != null
                && row(bindScreen.findViewById(R.id.rv_bind_list), "Google") >= 0);
        RecyclerView list = bindScreen.findViewById(R.id.rv_bind_list);
        TextView state = list.getChildAt(row(list, "Google")).findViewById(R.id.tv_bind_state);
        // Before binding, the Google row's state label is expected to show the
        // gsdk_account_change_bind string.
        assertEquals(bindScreen.getString(R.string.gsdk_account_change_bind), state.getText().toString());
        // Clicking the row binds Google, and the panel callback then carries one connect info of
        // user type 5.
        list.getChildAt(row(list, "Google")).performClick();
        assertTrue(panel.await().success);
        assertEquals(5, panel.result.data.getConnect_infos().get(0).user_type);

        AccountLoginTest.Answer<TTUserInfoResult> unbind = new AccountLoginTest.Answer<>();
        AccountLoginTest.account().unBindWithoutUI(engine, 5, unbind);
        // The unbind without UI still starts the management screen, which is run here so that the
        // flow can finish.
        screen(engine);
        assertTrue(unbind.await().success);
        assertTrue(unbind.result.data.getConnect_infos().isEmpty());
        Host.run(5000, 20, () -> TokenManager.getToken().isEmpty()); // the unbind's passport logout has ended

        AccountLoginTest.Answer<TTUserInfoResult> bind = new AccountLoginTest.Answer<>();
        // Binding type 5 again, with null as the third argument, restores a connect info of user
        // type 5.
        AccountLoginTest.account().authBindWithoutUI(engine, 5, null, bind);
        screen(engine);
        assertTrue(bind.await().success);
        assertEquals(5, bind.result.data.getConnect_infos().get(0).user_type);
    }
}
