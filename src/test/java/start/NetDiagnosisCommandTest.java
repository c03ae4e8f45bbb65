package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Drabeto.Application.ShadowNativeActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class NetDiagnosisCommandTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void theEngineStartsADiagnosisOfItsHostAndGetsTheReport() throws Exception {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        Host.startGame();
        JSONObject reply = new JSONObject(UpgradeCommandTest.command("startNetDiagnosis|host|127.0.0.1|timeout|2|info|lobby", "startNetDiagnosis", 10000));
        assertEquals(0, reply.getInt("code"));
        // data holds the report as JSON text rather than an object, so it is parsed a second time.
        JSONObject diagnosis = new JSONObject(reply.getString("data"));
        assertEquals(3, diagnosis.getInt("request_type"));
        assertEquals("lobby", diagnosis.getString("user_extra_info"));
        JSONObject probed = diagnosis.getJSONArray("results").getJSONObject(0);
        assertEquals("127.0.0.1", probed.getString("target"));
        assertTrue(probed.getJSONObject("ping").getBoolean("reachable"));
    }
}
