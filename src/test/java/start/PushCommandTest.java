/*
 * Checks local notifications against Robolectric's AlarmManager shadow. A notification the engine
 * adds is stored and armed only when the engine activity pauses, and it is removed when the
 * activity resumes. Repeat notifications are counted and armed as they are added, and the delete
 * commands clear them. The launcher and engine are built by hand so the engine's controller is
 * kept for pause and resume. Alarm counts are compared with those already scheduled at the start.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.ShadowNativeActivity;
import com.Drabeto.F3D.AndroidSDK;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import gsdk.impl.push.DEFAULT.PushAlarmHelper;
import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class PushCommandTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void theEngineCommandsAndThePauseScheduleAndCancelNotifications() {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        kbzy.fancy.com.GameActivity launcher = Robolectric.buildActivity(kbzy.fancy.com.GameActivity.class).setup().get();
        ActivityController<GameActivity> engine = Robolectric.buildActivity(GameActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        Application app = RuntimeEnvironment.getApplication();
        // Every later alarm check is relative to this count rather than to zero.
        int armed = alarms(app);

        command("addLocalNotication|time|3600|begin_time|0|end_time|23|title|Stamina|content|Full");
        // While the engine is resumed, adding a notification schedules no alarm.
        assertEquals(armed, alarms(app));
        engine.pause();
        // The pause stores the entry under the id energy, with its content as text, and arms one
        // alarm.
        assertEquals("Full", PushAlarmHelper.INSTANCE.getPreferenceMap("energy").get("text"));
        assertEquals(armed + 1, alarms(app));
        engine.resume();
        // Resuming removes the stored entry and its alarm again.
        assertNull(PushAlarmHelper.INSTANCE.getPreferenceMap("energy"));
        assertEquals(armed, alarms(app));

        engine.pause();
        // Deleting by id while paused leaves neither the entry nor an alarm.
        command("delLocalNotication|id|energy");
        assertNull(PushAlarmHelper.INSTANCE.getPreferenceMap("energy"));
        assertEquals(armed, alarms(app));

        command("addRepeatNotication|title|Boss|content|Weekly boss|day|2|hour|20|minute|0");
        command("addRepeatNotication|title|Shop|content|New goods|day|6|hour|9|minute|30");
        // Each repeat notification counts as one local push and arms one alarm, so two of them
        // raise the count by two.
        assertEquals(2, PushAlarmHelper.INSTANCE.getLocalPushCount());
        assertEquals(armed + 2, alarms(app));
        command("delAllNotication");
        assertEquals(0, PushAlarmHelper.INSTANCE.getLocalPushCount());
        // Only checks that no alarm beyond the starting count remains.
        assertFalse(alarms(app) > armed);
    }

    private static void command(String message) {
        AndroidSDK.getInstance().sdkcommand("bytedanceSdk::command|" + message);
        // 300 ms of looper time lets the command run on the main thread before the next assertion.
        Host.run(300, 20, null);
    }

    private static int alarms(Application app) {
        // Counts every alarm the AlarmManager shadow holds, whatever scheduled it.
        return shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
    }

}
