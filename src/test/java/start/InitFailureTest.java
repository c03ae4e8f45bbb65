/*
 * Starts with the SDK pointed at a loopback port where nothing listens, so init ends with code
 * -901002 and an empty device id. SdkServer is then started on that same port. An init command
 * sent from the engine first answers -1; once the application's code turns 1 with a nonempty
 * device id, the same command answers 0.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.Drabeto.Application.ShadowNativeActivity;
import com.bytedance.ttgame.rocketapi.Rocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class InitFailureTest {

    @BeforeClass
    public static void noServer() throws Exception {
        Host.pointAtNoServer();
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void initFailsWithTheTimeoutCodeAndAnInitCommandRegistersOnceTheServerAnswers() throws Exception {
        // The SDK waits 30 s for a device id; the looper's clock moves 1 s a round.
        Host.run(20000, 1000, () -> GameApplication.code != 0);
        assertEquals(-901002, GameApplication.code);
        assertEquals("", Rocket.getInstance().getDeviceID(RuntimeEnvironment.getApplication()));

        Host.startGame();
        // Reuses the port taken from gsdk.host, so the host the SDK already uses now answers.
        Host.startServer(URI.create(System.getProperty("gsdk.host")).getPort());
        assertEquals("{\"code\":-1}", UpgradeCommandTest.command("init", "init", 5000));
        // Waits up to 20 s, in 100 ms steps, for the application's code to become 1 now that
        // requests reach the server.
        Host.run(20000, 100, () -> GameApplication.code == 1);
        assertEquals(1, GameApplication.code);
        assertNotEquals("", GameApplication.deviceid);
        assertEquals("{\"code\":0}", UpgradeCommandTest.command("init", "init", 5000));
    }
}
