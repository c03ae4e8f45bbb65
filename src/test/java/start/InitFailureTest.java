package start;

import static org.junit.Assert.assertEquals;

import com.bytedance.ttgame.rocketapi.Rocket;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kbzy.fancy.com.GameApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class InitFailureTest {

    @BeforeClass
    public static void noServer() throws Exception {
        Host.pointAtNoServer();
    }

    @Test
    public void initFailsWithTheTimeoutCodeWhenRegistrationCannotReachItsServer() {
        // The SDK waits 30 s for a device id; the looper's clock moves 1 s a round.
        Host.run(20000, 1000, () -> GameApplication.code != 0);
        assertEquals(-901002, GameApplication.code);
        assertEquals("", Rocket.getInstance().getDeviceID(RuntimeEnvironment.getApplication()));
    }
}
