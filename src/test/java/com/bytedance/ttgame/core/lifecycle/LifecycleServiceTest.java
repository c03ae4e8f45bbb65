/*
 * Checks that a lifecycle callback registered before the service's init still hears the main
 * activity being created, and that the after-init hook reaches it only once. The config names
 * android.app.Activity as the main activity, so the plain activity that Robolectric builds counts
 * as main.
 */
package com.bytedance.ttgame.core.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.lifecycle.IActivityLifecycleCallback;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LifecycleServiceTest {

    @Test
    public void callbacksRegisteredBeforeInitHearTheMainActivityAndTheSdkReady() {
        // Counters per hook: main activity created, main activity after SDK init, any activity
        // created.
        final int[] counts = new int[3];
        ILifecycleService service = ModuleManager.INSTANCE.getService(ILifecycleService.class);
        service.registerActivityLifecycleCallbacks(new IActivityLifecycleCallback() {
            @Override
            public void onMainActivityCreated(Activity activity, Bundle savedInstanceState) {
                counts[0]++;
            }

            @Override
            public void onMainActivityCreatedAfterSdkInitialized() {
                counts[1]++;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                counts[2]++;
            }
        });
        SdkConfig config = new SdkConfig();
        // Matches the class built below, so that activity counts as the main one.
        config.mainActivityName = "android.app.Activity";
        service.init(RuntimeEnvironment.getApplication(), config);

        // Creating the activity fires the main-activity and general hooks once each, but not the
        // after-init hook, which waits for afterSdkInitialized.
        Robolectric.buildActivity(Activity.class).create();
        assertEquals(1, counts[0]);
        assertEquals(0, counts[1]);
        assertEquals(1, counts[2]);

        // Called twice, yet the after-init hook fires only once.
        service.afterSdkInitialized();
        service.afterSdkInitialized();
        assertEquals(1, counts[1]);
    }
}
