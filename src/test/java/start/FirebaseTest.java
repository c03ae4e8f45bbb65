/*
 * Checks the Firebase module against the local server. It covers remote config values set on the
 * server before the app starts, the app instance id sent in the event log, prediction events
 * chosen by remote flags, typed remote config reads with defaults, and analytics events. Before
 * the class runs, it posts the config entries to the server's set path and expects HTTP 200. The
 * test then waits for the requests the SDK makes on its own. has scans every request recorded for
 * a path for a piece of text.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.module.firebase.api.IFirebaseService;
import com.bytedance.ttgame.rocketapi.Rocket;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class FirebaseTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
        // As from the Firebase console: the churn prediction flag on, the spend one off.
        HttpURLConnection conn = (HttpURLConnection) new URL(SdkServer.baseUrl() + "/firebase/remoteconfig/set").openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            // All values are sent as strings; coins reads back below as 25 both as a long and as a
            // double.
            out.write(("{\"app_id\":\"kbzy.fancy.com\",\"entries\":{\"gsdk_prediction_churn_key\":\"true\","
                    + "\"gsdk_prediction_spend_key\":\"false\",\"coins\":\"25\"}}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void initAtBootSendsTheInstanceIdAndRunsRemoteConfigAndEvents() throws Exception {
        // The event log uploads every 30 s: the app instance id arrives with its first batch.
        Host.run(50000, 20, () -> has("/service/2/app_log", "firebase_to_server") && has("/firebase/analytics/events", "churn"));
        assertTrue(has("/service/2/app_log", "firebase_to_server"));
        // The instance id is read from the body of the first remote config fetch and must also
        // appear in an uploaded log.
        String instanceId = new JSONObject(SdkServer.received("/firebase/remoteconfig/fetch").get(0).text()).getString("app_instance_id");
        assertTrue(has("/service/2/app_log", instanceId));
        // With churn set to "true" and spend to "false", only the churn prediction event reaches
        // the server.
        assertTrue(has("/firebase/analytics/events", "\"gsdk_prediction_churn_event\""));
        assertFalse(has("/firebase/analytics/events", "\"gsdk_prediction_spend_event\""));

        IFirebaseService firebase = Rocket.getInstance().getComponent(IFirebaseService.class);
        assertEquals(25, firebase.getFirebaseRemoteConfigLongValueForKey("coins"));
        // The fetched coins value of 25 still wins over the default of 1, while bonus, which the
        // server lacks, takes its default of true. The wait is for that default to apply.
        firebase.setFirebaseRemoteConfigDefaults(new JSONObject("{\"bonus\":true,\"coins\":1}"));
        Host.run(3000, 20, () -> firebase.getFirebaseRemoteConfigBooleanValueForKey("bonus"));
        assertTrue(firebase.getFirebaseRemoteConfigBooleanValueForKey("bonus"));
        assertEquals(25.0, firebase.getFirebaseRemoteConfigDoubleValueForKey("coins"), 0);

        Context context = RuntimeEnvironment.getApplication();
        Bundle level = new Bundle();
        level.putInt("level", 3);
        // By the time level_up arrives with its bundle as {"level":3}, no recorded event holds
        // nothing_to_say, which was sent with an empty bundle.
        firebase.sendAnalyticsEvent(context, "nothing_to_say", new Bundle());
        firebase.sendAnalyticsEvent(context, "level_up", level);
        Host.run(5000, 20, () -> has("/firebase/analytics/events", "level_up"));
        assertTrue(has("/firebase/analytics/events", "{\"level\":3}"));
        assertFalse(has("/firebase/analytics/events", "nothing_to_say"));
    }

    /**
     * Returns true at the first request to path whose text contains the given text. It returns
     * false when none matches, including when the path got no requests.
     */
    private static boolean has(String path, String text) {
        for (SdkServer.Request request : SdkServer.received(path)) {
            if (request.text().contains(text)) {
                return true;
            }
        }
        return false;
    }
}
