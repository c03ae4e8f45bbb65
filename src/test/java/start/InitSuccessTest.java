/*
 * Runs the application's init against SdkServer and checks that it succeeds with code 1. It also
 * checks that init stores the device id the server issued, and that a second Rocket init call
 * reaches onSuccess within 2 s. The issued id is recovered by posting the body of the first
 * device-register request the SDK sent once more. device_id_str is then read from the answer; this
 * relies on the server giving one device the same ids each time.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class InitSuccessTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void initReachesOnSuccessWithTheStandInsDeviceIdAndARepeatAnswersAtOnce() throws Exception {
        // Turns the looper in 20 ms steps until init has set a nonzero code or 20 s pass.
        Host.run(20000, 20, () -> GameApplication.code != 0);
        assertEquals(1, GameApplication.code);

        // The stand-in gives one device the same ids each time: asking again with the request the
        // SDK sent tells which device id it was given.
        List<SdkServer.Request> registers = SdkServer.received("/service/2/device_register");
        assertFalse(registers.isEmpty());
        // Posts the exact bytes the SDK sent, so the server treats it as the same device and
        // answers the same id.
        String did = new JSONObject(post(SdkServer.baseUrl() + "/service/2/device_register", registers.get(0).body))
                .getString("device_id_str");
        assertEquals(did, GameApplication.deviceid);

        // A one-element array lets the anonymous callback store a result that the test reads
        // afterwards.
        final InitResult[] again = new InitResult[1];
        Rocket.getInstance().init(RuntimeEnvironment.getApplication(), new InitCallback() {
            @Override
            public void onSuccess(InitResult initResult) {
                again[0] = initResult;
            }

            @Override
            public void onFailed(GSDKError gsdkError) {
                // Any failure is turned into an AssertionError carrying the SDK error text.
                throw new AssertionError(gsdkError.toString());
            }
        });
        // Only 2 s here: the repeat init is expected to answer at once rather than register the
        // device again.
        Host.run(2000, 20, () -> again[0] != null);
        assertNotNull(again[0]);
    }

    /**
     * Posts the raw bytes with no content type set and returns the response body as UTF-8;
     * getInputStream throws an IOException on an error status.
     */
    private static String post(String url, byte[] body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
