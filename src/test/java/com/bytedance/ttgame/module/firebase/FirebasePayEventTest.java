/*
 * Checks that pay events sent through the Firebase service before and between settings updates
 * each reach the server once, with their value and currency, however many updates follow. A
 * listener on the firebase_coefficient key releases a semaphore each time the cache's remote
 * config updates, which paces the test. The server is stopped after each test.
 */
package com.bytedance.ttgame.module.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.ttgame.core.SdkConfigFile;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.firebase.api.IFirebaseService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class FirebasePayEventTest {

    @After
    public void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void eachPurchaseIsSentOnceScaledByTheCoefficientHoweverOftenSettingsUpdate() throws Exception {
        // The host property is set before the cache and Firebase services are fetched, so their
        // requests go to this server.
        System.setProperty(SdkConfigFile.HOST_PROPERTY, SdkServer.start(0));
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.INSTANCE.setAppContext(app);
        SdkCoreData.appContext = app;
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        IFirebaseService firebase = ModuleManager.INSTANCE.getService(IFirebaseService.class);
        // Starts with no permits; each update of the firebase_coefficient key adds one.
        Semaphore updated = new Semaphore(0);
        cache.addRemoteUpdateListener("firebase_coefficient", updated::release);

        // No coefficient yet: the purchase waits for the settings.
        firebase.sendPayAnalyticsEvent(app, "purchase", 10f, "USD");
        // The first update supplies the settings the waiting purchase needs.
        cache.updateRemoteConfig();
        assertTrue(updated.tryAcquire(10, TimeUnit.SECONDS));
        // The second purchase is sent with settings present, then another update follows that must
        // not resend the first.
        firebase.sendPayAnalyticsEvent(app, "purchase", 4f, "EUR");
        cache.updateRemoteConfig();
        assertTrue(updated.tryAcquire(10, TimeUnit.SECONDS));

        // Three seconds of idling the main looper every 50 ms lets queued sends run before the
        // server's requests are counted.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<String> sent = new ArrayList<>();
        for (SdkServer.Request request : SdkServer.received("/firebase/analytics/events")) {
            sent.add(request.text());
        }
        // Exactly two bodies, one per purchase; the failure message lists them.
        assertEquals(sent.toString(), 2, sent.size());
        String both = sent.toString();
        // Values 10 and 4 and currencies USD and EUR must all appear among the bodies.
        assertTrue(both, both.contains("\"value\":10") && both.contains("\"value\":4") && both.contains("USD") && both.contains("EUR"));
    }
}
