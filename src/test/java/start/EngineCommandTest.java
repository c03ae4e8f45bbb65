/*
 * Sends command strings to AndroidSDK.sdkcommand the way the engine does, and reads the replies
 * from standard output. Each reply is a line starting with "[Fancy3D] SDKCallback bytedanceSdk"
 * followed by the command name and its JSON. The first test asks for the config and compares the
 * device id and app id. The second posts once through the local server's echo path and once to a
 * port where nothing listens.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.Drabeto.Application.ShadowNativeActivity;
import com.Drabeto.F3D.AndroidSDK;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class EngineCommandTest {
    /**
     * The server's base URL, returned by Host.startServer and used to build the echo URL.
     */
    private static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void theEngineAsksForTheConfigAndGetsTheDeviceIdBack() throws Exception {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        Host.startGame();

        // The engine stand-in prints each reply it receives.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is saved and put back in finally, so output returns to the console even if
        // the command throws.
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            AndroidSDK.getInstance().sdkcommand("bytedanceSdk::command|get_config_info");
            Host.run(500, 20, null);
        } finally {
            System.setOut(out);
        }
        String prefix = "[Fancy3D] SDKCallback bytedanceSdk get_config_info ";
        String reply = null;
        // The last matching line wins. trim drops a trailing carriage return or spaces before the
        // JSON is parsed.
        for (String line : printed.toString(StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith(prefix)) {
                reply = line.substring(prefix.length()).trim();
            }
        }
        assertNotNull(reply);
        JSONObject config = new JSONObject(reply);
        assertEquals(GameApplication.deviceid, config.getString("deviceId"));
        assertEquals("10001", config.getString("app_id"));
    }

    @Test
    public void httpPostAnswersTheServersBodyAndANetworkFailure() throws Exception {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        int closed;
        // Binding port 0 yields a free port; closing the socket then leaves that port number with
        // nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        String prefix = "[Fancy3D] SDKCallback bytedanceSdk httpPost ";
        try (Printed printed = new Printed()) {
            // After the command name, the line holds "|"-separated key/value pairs: url, then
            // data.
            AndroidSDK.getInstance().sdkcommand("bytedanceSdk::command|httpPost|url|" + server + "/game/echo|data|{\"hello\":\"engine\"}");
            // Waits up to 5000 ms for the first httpPost reply, whose data field must echo the
            // body that was sent.
            Host.run(5000, 20, () -> printed.last(prefix) != null);
            assertEquals("{\"hello\":\"engine\"}", new JSONObject(printed.last(prefix).substring(prefix.length())).getString("data"));
            // nothing listens on the port: the engine still hears back
            AndroidSDK.getInstance().sdkcommand("bytedanceSdk::command|httpPost|url|http://127.0.0.1:" + closed + "/game/echo|data|{}");
            // The earlier reply stays the last one until the new one arrives, so the wait is for a
            // reply whose code is -1.
            Host.run(5000, 20, () -> printed.last(prefix).contains("\"code\":-1"));
            assertEquals(-1, new JSONObject(printed.last(prefix).substring(prefix.length())).getInt("code"));
        }
    }
}
