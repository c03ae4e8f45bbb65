package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.Drabeto.Application.ShadowNativeActivity;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.rocketapi.account.IAccountService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

/**
 * The account commands through the facade with no one logged in: no auto login, an empty account
 * history (a switch to an id not in it fails), and a logout that fails (please login). No cloud
 * runtime is there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class AccountCommandTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void withNoOneLoggedInTheAccountCommandsAnswerSo() throws Exception {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        Host.startGame();

        assertEquals("{\"canAutoLogin\":false}", UpgradeCommandTest.command("can_auto_login", "can_auto_login", 2000));
        assertEquals("[]", UpgradeCommandTest.command("get_user_list", "get_user_list", 3000));
        assertEquals("{\"code\":-109801,\"message\":\"no such history user\"}",
                UpgradeCommandTest.command("switch_account_noui|user_id|42", "switch_account_noui", 3000));
        assertEquals("{\"success\":false}", UpgradeCommandTest.command("logout", "logout", 3000));
        assertFalse(ModuleManager.INSTANCE.getService(IAccountService.class).isCloudRuntime());
    }
}
