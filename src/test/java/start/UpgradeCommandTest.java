package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.Drabeto.Application.ShadowNativeActivity;
import com.Drabeto.F3D.AndroidSDK;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class UpgradeCommandTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    /** Sends an engine command and returns the last reply the engine got for it, or null. */
    static String command(String message, String act, long ms) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        String prefix = "[Fancy3D] SDKCallback bytedanceSdk " + act + " ";
        try {
            AndroidSDK.getInstance().sdkcommand("bytedanceSdk::command|" + message);
            Host.run(ms, 20, () -> printed.toString(StandardCharsets.UTF_8).contains(prefix));
        } finally {
            // The finally restores System.out even when sending fails, so other tests keep their
            // output.
            System.setOut(out);
        }
        String reply = null;
        for (String line : printed.toString(StandardCharsets.UTF_8).split("\n")) {
            // The last matching line wins, and null means no reply arrived within ms.
            if (line.startsWith(prefix)) reply = line.substring(prefix.length()).trim();
        }
        return reply;
    }

    /** The store page asked for since the last call, or null. */
    static Intent storeIntent() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if ("com.android.vending".equals(i.getPackage())) return i;
        }
        return null;
    }

    @Test
    public void theForcedUpdateReachesTheGameAndItsStartOpensTheStore() throws Exception {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        Host.startGame();

        // The check asks the stand-in for this channel and app; the game's ForceUpdateUI answers the
        // engine, and the upgrade callback GameApplication registered after init hears of it.
        String reply = command("checkForceUpdate", "checkForceUpdate", 5000);
        assertNotNull(reply);
        JSONObject update = new JSONObject(reply);
        assertTrue(update.getBoolean("forceUpdate"));
        assertEquals("https://play.google.com/store/apps/details?id=kbzy.fancy.com", update.getString("url"));
        // The first recorded check request must carry the channel and app id the game was built
        // with.
        SdkServer.Request check = SdkServer.received("/gsdk/upgrade/check").get(0);
        assertEquals("bsdkintl", check.param("channel_op"));
        assertEquals("10001", check.param("app_id"));
        // The upgrade callback registered by GameApplication logs under "jdoe" when it hears the
        // result.
        assertTrue(ShadowLog.getLogsForTag("jdoe").stream().anyMatch(l -> l.msg.startsWith("onUpgradeSuccess")));

        // The engine's answer: start the upgrade (the store page), then the process ends.
        storeIntent();
        // Type 1 starts the upgrade: the store intent opens with the URL from the check's reply.
        command("ForceUpdate|type|1", "ForceUpdate", 1500);
        Intent store = storeIntent();
        assertNotNull(store);
        assertEquals(update.getString("url"), store.getDataString());
        // After opening the store, the command kills its own process; the Robolectric shadow
        // records this rather than ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
