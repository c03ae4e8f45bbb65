/*
 * Exercises the cache service against SdkServer. A remote settings fetch fills the cache and
 * notifies a key's listener, a SharedPreferences view stores values under a named repo, and cloud
 * values fall back to the config file's defaults. Before each test, setUp points SdkConfigFile's
 * host property at a freshly started server and gives ModuleManager and SdkCoreData the
 * Robolectric application.
 */
package com.bytedance.ttgame.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.bytedance.ttgame.core.SdkConfigFile;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.cloud.api.ICloudService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import gsdk.impl.main.DEFAULT.CacheSharedPreferences;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class CacheServiceTest {

    /** The server stays up for all the tests of this class: the config read first keeps its port. */
    @Before
    public void setUp() throws Exception {
        System.setProperty(SdkConfigFile.HOST_PROPERTY, SdkServer.start(0));
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.INSTANCE.setAppContext(app);
        SdkCoreData.appContext = app;
    }

    @Test
    public void remoteConfigIsFetchedKeptAndAnnounced() throws Exception {
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        // Before any update there is no gsdk_middleware object, and the boolean falls back to the
        // given false.
        assertNull(cache.optJsonObject("gsdk_middleware"));
        assertFalse(cache.optBoolean("monitor_domain_switch", false));
        // Counts down once when the gsdk_middleware listener fires; the await below bounds the
        // wait at 10 seconds.
        CountDownLatch told = new CountDownLatch(1);
        cache.addRemoteUpdateListener("gsdk_middleware", told::countDown);

        // Values are checked only after the listener fires, since the test waits on the latch, not
        // on this call.
        cache.updateRemoteConfig();

        assertTrue(told.await(10, TimeUnit.SECONDS));
        assertTrue(cache.optBoolean("monitor_domain_switch", false));
        assertTrue(cache.optJsonObject("gsdk_middleware").optBoolean("close_sub_process_flow", false));
        // Exactly one settings request reached the server.
        assertEquals(1, SdkServer.received("/sdk/settings").size());
        // A new CacheService instance also reads true, so the fetched values outlive the instance
        // that fetched them.
        assertTrue(new CacheService().optBoolean("monitor_domain_switch", false));
    }

    @Test
    public void repoValuesGoThroughTheSharedPreferencesView() {
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        // Writes through this view land in the cache under the repo name test_repo.
        SharedPreferences prefs = new CacheSharedPreferences("test_repo", cache);
        prefs.edit().putInt("count", 3).putString("name", "x").commit();
        // A second commit removes name, leaving only count.
        prefs.edit().remove("name").commit();

        // Reading the cache directly with the same repo name returns the int written through the
        // view.
        assertEquals(3, (int) cache.getInt("test_repo", "count", 0));
        assertFalse(prefs.contains("name"));
        assertEquals(1, prefs.getAll().size());
    }

    @Test
    public void cloudValuesFallBackToTheConfigFileDefaults() {
        ICloudService cloud = ModuleManager.INSTANCE.getService(ICloudService.class);
        // No remote fetch runs in this test, so fetchValue answers with the config file's
        // defaults: 0, 5 and true.
        assertEquals(0, (int) (Integer) cloud.fetchValue("gate_type"));
        assertEquals(5, (int) (Integer) cloud.fetchValue("bind_limit"));
        assertTrue((Boolean) cloud.fetchValue("is_can_unbind"));
    }
}
