package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Drabeto.Application.ShadowNativeActivity;
import com.Drabeto.F3D.AndroidSDK;

import org.json.JSONObject;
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
    public void theEngineStartsADiagnosisOfItsHostAndTheReportIsLogged() throws Exception {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        Host.startGame();
        AndroidSDK.getInstance().sdkcommand("bytedanceSdk::command|startNetDiagnosis|host|127.0.0.1|timeout|2|info|lobby");
        String[] report = new String[1];
        Host.run(10000, 20, () -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("gamesdk bytedance")) {
                if (item.msg.startsWith("mcl")) {
                    report[0] = item.msg.substring(3);
                }
            }
            return report[0] != null;
        });
        JSONObject diagnosis = new JSONObject(report[0]);
        assertEquals(3, diagnosis.getInt("request_type"));
        assertEquals("lobby", diagnosis.getString("user_extra_info"));
        JSONObject probed = diagnosis.getJSONArray("results").getJSONObject(0);
        assertEquals("127.0.0.1", probed.getString("target"));
        assertTrue(probed.getJSONObject("ping").getBoolean("reachable"));
    }
}
