/*
 * Checks the rating commands the engine sends. A praise answer from the game's own dialog opens
 * the store only once the next remote-config update allows it. A later update must not answer that
 * request again, and a dismiss command reaches the dialog. The test uses UpgradeCommandTest's
 * helpers to send commands and read started store intents, and it counts exact log messages to see
 * what happened.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.Drabeto.Application.ShadowNativeActivity;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class RatingCommandTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    /**
     * Counts log entries under the tag whose message equals msg exactly; 204 depends on this count
     * being exact.
     */
    private static long logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    @Test
    public void aPraiseOpensTheStoreOnceAtTheNextSettingsUpdateAndADismissReachesTheDialog() throws Exception {
        // GameApplication.code turning nonzero is the boot signal these tests wait for before
        // starting the game.
        Host.run(20000, 20, () -> GameApplication.code != 0);
        Host.startGame();

        // The game's own dialog was answered "praise": the request waits for the next settings
        // update, which allows it (no channel rule configured); the praise then opens the store.
        UpgradeCommandTest.storeIntent();
        // The reply is waited for under the same action name for up to 300 ms; nothing of it is
        // asserted.
        UpgradeCommandTest.command("onPraiseBtnClick", "onPraiseBtnClick", 300);
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        cache.updateRemoteConfig();
        // This log line marks the request being answered by the update triggered just before.
        Host.run(5000, 20, () -> logged("gsdk_rating", "dialog event: praise, default dialog: false") > 0);
        Intent store = UpgradeCommandTest.storeIntent();
        assertNotNull(store);
        assertEquals("https://play.google.com/store/apps/details?id=kbzy.fancy.com", store.getDataString());

        // A later update answers no earlier request again.
        cache.updateRemoteConfig();
        Host.run(1500, 20, null);
        // Still exactly one after the second update, so that update answered no earlier request.
        assertEquals(1, logged("gsdk_rating", "dialog event: praise, default dialog: false"));

        UpgradeCommandTest.command("dismissRatingView", "dismissRatingView", 300);
        // The dismiss command reaches the game's dialog, which logs "dismissed" under its own tag.
        assertTrue(logged("PraiseDialog", "dismissed") > 0);
    }
}
