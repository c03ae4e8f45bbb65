/*
 * Checks scheduled local notifications. Entries stored in the "localService" preferences are
 * replayed after a boot broadcast, NotificationService posts each one at its date, and tapping one
 * routes its id back to GameActivity. The "head" value names both entries, and each name is
 * appended to the id, date, title and content keys. One entry is a minute overdue and should show
 * at once; the other is a minute ahead and should show only after the main looper moves on 61
 * seconds. The tap's saved intent is then delivered to the running activity with newIntent while
 * standard output is captured.
 */
package com.Drabeto.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
public class LocalNotificationTest {
    @Test
    public void storedEntriesShowAtTheirDatesAfterBootAndATapReachesTheEngine() throws Exception {
        FancyApplication.mCfgTab.put("crashreport", "false");
        // Created first so that a running engine activity exists to receive the tap at the end.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).create();
        Application app = RuntimeEnvironment.getApplication();
        // Dates are relative to now: energy is due at +60,000 ms, and daily was due at −60,000 ms.
        long now = System.currentTimeMillis();
        app.getSharedPreferences("localService", Context.MODE_PRIVATE).edit().putString("head", "energy|daily")
                .putInt("idenergy", 7).putLong("dateenergy", now + 60_000).putString("titleenergy", "Energy").putString("contentenergy", "full")
                .putInt("iddaily", 8).putLong("datedaily", now - 60_000).putString("titledaily", "Daily").putString("contentdaily", "ready")
                .commit();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper lets the boot receiver run and start its services.
        shadowOf(Looper.getMainLooper()).idle();
        // the receiver starts the service once per entry; the host runs it as Android would
        Intent first = shadowOf(app).getNextStartedService();
        Intent second = shadowOf(app).getNextStartedService();
        // The first intent carries id 7, the energy entry that comes first in head.
        assertEquals(7, first.getIntExtra("notifyid", -1));
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, first).create().startCommand(0, 1);
        // Start ids 1 and 2 mirror two successive starts of the same service.
        service.withIntent(second).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals("Daily", notifications.getNotification(8).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Energy is still 60 seconds away, so only the overdue daily entry has been posted.
        assertNull(notifications.getNotification(7));
        // 61 seconds carries the clock one second past the energy entry's date, so its delayed
        // post runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Notification energy = notifications.getNotification(7);
        assertEquals("full", energy.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // a tap opens the running engine activity with the entry's id
        Intent tap = shadowOf(energy.contentIntent).getSavedIntent();
        assertEquals(GameActivity.class.getName(), tap.getComponent().getClassName());
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            game.newIntent(tap);
        } finally {
            System.setOut(stdout);
        }
        // The engine is expected to hear the notification id 7 as the last field.
        assertTrue(out.toString(), out.toString().contains("[Fancy3D] FancyMessageNotify 0 7\n"));
    }
}
