package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.Drabeto.Application.ShadowNativeActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class PushImageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void aMessagesImageIsItsPictureAndOneWithoutAnImageIsShownPlain() throws Exception {
        // Waits on both conditions because the device id sent to /push/register is the one
        // messages are addressed to; the first recorded registration body supplies it.
        Host.run(30000, 20, () -> !SdkServer.received("/push/register").isEmpty() && !GameApplication.deviceid.isEmpty());
        String device = new JSONObject(SdkServer.received("/push/register").get(0).text()).getString("device_id");
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device: bytes that are no image decode to no bitmap
        PushTest.send(device, "{\"id\":51,\"title\":\"Fancy\",\"text\":\"new hero\",\"image_url\":\"" + SdkServer.baseUrl() + "/gsdk/webview/image?color=cc3366\"}");
        // This URL answers with a page rather than image bytes, so with invalid image data refused
        // above it decodes to no bitmap.
        PushTest.send(device, "{\"id\":52,\"title\":\"Fancy\",\"text\":\"no picture\",\"image_url\":\"" + SdkServer.baseUrl() + "/gsdk/webview/page?title=x\"}");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are posted asynchronously; the ids 51 and 52 are the "id" fields of the
        // two messages sent above.
        Host.run(15000, 20, () -> shadowOf(notifications).getNotification(51) != null && shadowOf(notifications).getNotification(52) != null);

        Notification withImage = shadowOf(notifications).getNotification(51);
        assertEquals(16, ((BitmapDrawable) withImage.getLargeIcon().loadDrawable(RuntimeEnvironment.getApplication())).getBitmap().getWidth());
        assertNull(shadowOf(notifications).getNotification(52).getLargeIcon());
    }
}
