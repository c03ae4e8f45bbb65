package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.Drabeto.Application.ShadowNativeActivity;
import com.bytedance.ttgame.module.push.api.IPushService;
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
import java.util.ArrayList;
import java.util.List;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class PushTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void pushRegistersAtBootAndHandsOnMessagesRevokesAndClicks() throws Exception {
        Host.run(30000, 20, () -> !SdkServer.received("/push/register").isEmpty() && !GameApplication.deviceid.isEmpty());
        String device = new JSONObject(SdkServer.received("/push/register").get(0).text()).getString("device_id");
        // Registration must carry the same id the application keeps in GameApplication.deviceid.
        assertEquals(GameApplication.deviceid, device);
        List<String> passed = new ArrayList<>();
        // Collects the extra of each message the push service hands to callbacks, to show which
        // messages go to the game rather than to the notification bar.
        Rocket.getInstance().getComponent(IPushService.class).addPushCallback((message, extra) -> passed.add(extra));

        // A pass_through message is expected to reach only the callback; 120 asserts that "gift=1"
        // is the single extra collected, so messages 42 and 43 never reach it.
        send(device, "{\"pass_through\":true,\"text\":\"hello\",\"extra\":\"gift=1\"}");
        send(device, "{\"id\":42,\"title\":\"Fancy\",\"text\":\"come back\",\"extra\":\"e42\"}");
        send(device, "{\"id\":43,\"title\":\"Fancy\",\"text\":\"old news\"}");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits on 43 only, the last message sent; 42 is asserted afterwards.
        Host.run(15000, 20, () -> shadowOf(notifications).getNotification(43) != null);
        assertEquals(List.of("gift=1"), passed);
        assertNotNull(shadowOf(notifications).getNotification(42));

        // A revoke message names the id of a shown notification, and the wait requires that
        // notification to disappear.
        send(device, "{\"revoke\":true,\"id\":43}");
        Host.run(15000, 20, () -> shadowOf(notifications).getNotification(43) == null);
        assertNull(shadowOf(notifications).getNotification(43));

        shadowOf(notifications).getNotification(42).contentIntent.send();
        // Run with no condition and a 500 ms limit, so the activity launched by the pending intent
        // is recorded before it is read.
        Host.run(500, 20, null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The clicked notification's message id arrives as a long extra and its "extra" field as
        // push_extra.
        assertEquals(42L, opened.getLongExtra("push_id", 0));
        assertEquals("e42", opened.getStringExtra("push_extra"));
    }

    /**
     * Wraps a message as {"device_id":..., "message":...}. The message is inserted as raw JSON and
     * the device id unescaped, so both must already be valid. Any status other than 200 fails the
     * test.
     */
    static void send(String device, String message) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SdkServer.baseUrl() + "/push/send").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"device_id\":\"" + device + "\",\"message\":" + message + "}").getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(c.getResponseCode() == 200);
    }
}
