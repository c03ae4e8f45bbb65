/*
 * Checks that the engine activity starts FancyBackDownLoadService when it goes to the background.
 * The service must show a foreground notification on its own channel. It must be stopped when the
 * activity returns and again when the active network becomes mobile. A system property switches
 * the engine's download on for the class and is cleared afterwards. Robolectric only records
 * started services, so the test builds the service from the recorded start intent and lists it as
 * running in the activity manager before the stop cases.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.ShadowNativeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import kbzy.fancy.com.FancyBackDownLoadService;
import kbzy.fancy.com.GameApplication;
import kbzy.fancy.com.R;
import standin.SdkServer;

/** The engine's download goes on in a foreground service while the app is in the background. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class BackgroundDownloadTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
        System.setProperty("fancy3d.backdownload", "on");   // the engine has a download going
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
        // The property is cleared so that later test classes in the same JVM see no download
        // going.
        System.clearProperty("fancy3d.backdownload");
    }

    @Test
    public void theServiceRunsInTheBackgroundAndStopsInTheForegroundAndOffWifi() {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        // startEngine returns the controller, so the test can drive the activity's lifecycle step
        // by step.
        ActivityController<GameActivity> engine = Host.startEngine();
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication system = shadowOf(app);

        // Pause and stop put the activity in the background; the 200 ms wait lets the start
        // request be recorded.
        engine.pause().stop();
        Host.run(200, 20, null);
        // getNextStartedService takes the oldest recorded start intent, which must name the
        // download service.
        Intent start = system.getNextStartedService();
        assertEquals(FancyBackDownLoadService.class.getName(), start.getComponent().getClassName());

        // The system runs it, in the foreground with its notification, and lists it as running.
        ServiceController<FancyBackDownLoadService> service = Robolectric.buildService(FancyBackDownLoadService.class, start).create().startCommand(0, 1);
        // After create and startCommand, the BackDownloadService channel must exist, and the last
        // foreground notification must use the app's notify drawable.
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("BackDownloadService"));
        assertEquals(R.drawable.notify, shadowOf(service.get()).getLastForegroundNotification().getSmallIcon().getResId());
        // A second start, while it runs, reaches the same service.
        service.startCommand(0, 2);
        // Robolectric's ActivityManager does not know about the built service, so it is entered by
        // hand as a RunningServiceInfo with the service's component.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, FancyBackDownLoadService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));

        // Restart and resume bring the activity back, and the next recorded stop must be the
        // download service.
        engine.restart().resume();
        Host.run(200, 20, null);
        assertEquals(FancyBackDownLoadService.class.getName(), system.getNextStoppedService().getComponent().getClassName());

        // Leaving Wi-Fi for the mobile network stops it too.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // mTypeName is written directly so that getTypeName reports MOBILE along with the
        // TYPE_MOBILE constant.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        // Broadcasting CONNECTIVITY_ACTION makes registered receivers look at the new active
        // network. A second stop of the service is then expected.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.run(200, 20, null);
        assertEquals(FancyBackDownLoadService.class.getName(), system.getNextStoppedService().getComponent().getClassName());
        // destroy ends the lifecycle of the service that the test built.
        service.destroy();
    }
}
