/*
 * Schedules local pushes through the push service, then plays the part of the system's alarm
 * delivery. It advances the main looper's clock, sends the alarm's PendingIntent and drains the
 * looper. PushAlarmHelper's stored preference map for each identifier supplies the request code
 * and trigger time. These are compared with the notification shown and the next alarm armed. A
 * repeating push must be shown and re-armed one interval later under the same request code; a
 * one-shot push must be shown and then have its stored entry removed.
 */
package com.bytedance.ttgame.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.push.api.ILocalPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import gsdk.impl.push.DEFAULT.PushAlarmHelper;

/** Apart from LocalPushTest: the push service keeps the AlarmManager of the first app it served. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private Application app;
    private IPushService push;

    /**
     * Both answers are ignored; this test checks notifications and alarms instead.
     */
    private final ILocalPushCallback callback = new ILocalPushCallback() {
        @Override
        public void onSuccess(String identifier) {
        }

        @Override
        public void onFail(GSDKError error) {
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The module manager and SdkCoreData both point at the test application before the service
        // is fetched.
        ModuleManager.INSTANCE.setAppContext(app);
        SdkCoreData.appContext = app;
        push = ModuleManager.INSTANCE.getService(IPushService.class);
    }

    @Test
    public void aDueRepeatIsShownAndArmedAgainUnderItsRequestCodeAOneShotIsShownAndDeleted() throws Exception {
        // A 60-second repeat; the interval is in seconds, as the expected next trigger of first +
        // 60000 ms shows.
        push.addRepeatLocalNotification("Stamina", "Full", 60, "tick", null, callback);
        // The request code is read back from the stored entry because the service chooses it; the
        // shown notification and the re-armed alarm are both matched against it.
        int code = (Integer) PushAlarmHelper.INSTANCE.getPreferenceMap("tick").get("request_code");
        long first = trigger("tick");
        // 61 seconds takes the clock just past the first trigger, 60 seconds out.
        fire(due(), 61);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the request code, and android.text is the extras key holding the
        // body.
        assertEquals("Full", shadowOf(notifications).getNotification(code).extras.getString("android.text"));
        ShadowAlarmManager.ScheduledAlarm next = due();
        // The next trigger counts from the previous trigger, not from delivery: with the first
        // trigger at T and delivery at T + 1000, the next is T + 60000, not T + 61000.
        assertEquals(first + 60_000, next.getTriggerAtMs());
        assertEquals(code, shadowOf(next.operation).getRequestCode());

        // Clears the repeat so that due() next returns the one-shot's alarm rather than the
        // re-armed repeat.
        push.removeAllLocalNotification();
        // A delay of 0 makes the alarm due at once, so one second of clock is enough to fire it.
        push.addLocalNotification("Once", "Now", 0, "once", null, callback);
        int once = (Integer) PushAlarmHelper.INSTANCE.getPreferenceMap("once").get("request_code");
        fire(due(), 1);
        assertNotNull(shadowOf(notifications).getNotification(once));
        // A one-shot's preference entry is gone after it fires, so getPreferenceMap returns null.
        assertNull(PushAlarmHelper.INSTANCE.getPreferenceMap("once"));
    }

    private static long trigger(String id) {
        return (Long) PushAlarmHelper.INSTANCE.getPreferenceMap(id).get("trigger_at_millis");
    }

    private ShadowAlarmManager.ScheduledAlarm due() {
        // The next alarm still scheduled with the shadowed AlarmManager, which is why the repeat
        // is removed before the one-shot is looked up.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    /** Lets the clock run past the alarm and delivers it as the system would. */
    private static void fire(ShadowAlarmManager.ScheduledAlarm alarm, long seconds) throws Exception {
        // Moving the clock first means the receiver finds the trigger time already passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        PendingIntent operation = alarm.operation;
        operation.send();
        // The receiver's work is queued on the main looper, so this idle runs it before the
        // caller's checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
