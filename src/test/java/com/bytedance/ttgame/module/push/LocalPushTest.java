/*
 * Checks the push service's scheduling arithmetic and its cap, reading results back from
 * PushAlarmHelper's stored entries. Calendar-based pushes store a trigger time, compared with the
 * expected instant to the second. A daily or weekly push whose time has already passed is moved on
 * by one or seven days. Fifty pushes are accepted, and the fifty-first is refused through the
 * shared callback with -1004 and the limit message and is not stored.
 */
package com.bytedance.ttgame.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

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

import java.util.Calendar;

import gsdk.impl.push.DEFAULT.PushAlarmHelper;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Application app;
    private IPushService push;
    /**
     * Set only by onFail, so a null after the calls means none of them failed; JUnit builds a new
     * instance for each test, so it starts null every time.
     */
    private GSDKError failure;

    private final ILocalPushCallback callback = new ILocalPushCallback() {
        @Override
        public void onSuccess(String identifier) {
        }

        @Override
        public void onFail(GSDKError error) {
            failure = error;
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
    public void aTimedPushTakesItsDateADailyOneMovesToTomorrowAWeeklyOneToNextWeek() {
        Calendar date = Calendar.getInstance();
        // Three days ahead at 10 o'clock, a future date the push must keep as given.
        date.add(Calendar.DAY_OF_MONTH, 3);
        date.set(Calendar.HOUR_OF_DAY, 10);
        push.addLocalNotification("t", "b", date, "date", null, callback);
        // Both sides are divided by 1000, so only whole seconds are compared and sub-second parts
        // don't matter.
        assertEquals(date.getTimeInMillis() / 1000, trigger("date") / 1000);

        Calendar passed = Calendar.getInstance();
        // One hour ago, a time that has already passed today.
        passed.add(Calendar.HOUR_OF_DAY, -1);
        push.addRepeatDayLocalNotification("t", "b", passed, "daily", null, callback);
        // Expected: passed + 86,400,000 ms, the same time tomorrow.
        assertEquals((passed.getTimeInMillis() + DAY) / 1000, trigger("daily") / 1000);
        push.addRepeatWeekLocalNotification("t", "b", passed, "weekly", null, callback);
        // Weekly moves the passed time on by 7 days, 604,800,000 ms.
        assertEquals((passed.getTimeInMillis() + 7 * DAY) / 1000, trigger("weekly") / 1000);
        assertNull(failure);
    }

    @Test
    public void theFiftyFirstPushIsRefusedWithTheLimitError() {
        // Fifty distinct identifiers, n0 to n49, each 600 seconds out, reach the cap without an
        // error.
        for (int i = 0; i < 50; i++) {
            push.addLocalNotification("t", "b", 600, "n" + i, null, callback);
        }
        assertNull(failure);
        // The fifty-first push, n50.
        push.addLocalNotification("t", "b", 600, "n50", null, callback);
        assertEquals(-1004, failure.getCode());
        assertEquals(app.getString(R.string.gsdk_local_push_limit_error), failure.getMessage());
        // A refused push leaves no stored entry.
        assertNull(PushAlarmHelper.INSTANCE.getPreferenceMap("n50"));
    }

    private static long trigger(String id) {
        return (Long) PushAlarmHelper.INSTANCE.getPreferenceMap(id).get("trigger_at_millis");
    }

}
