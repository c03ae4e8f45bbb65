/*
 * Checks ModuleManager's lookups. getService returns one cache service instance each time, and the
 * bridge's ServiceManager hands out that same instance. getPublicService withholds internal
 * services, unknown names or types yield null, and a known component lists its implementations.
 */
package com.bytedance.ttgame.library.module_manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.cloud.api.ICloudService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {

    @Test
    public void eachServiceIsCreatedOnceAndSharedWithTheBridge() {
        ModuleManager.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        assertNotNull(cache);
        // A second lookup returns the same instance, not a new one.
        assertSame(cache, ModuleManager.INSTANCE.getService(ICacheService.class));
        // The bridge's ServiceManager returns the very instance ModuleManager made.
        assertSame(cache, ServiceManager.get().getService(ICacheService.class));
    }

    @Test
    public void publicLookupsGetNoInternalServiceAndUnknownNamesGetNull() {
        assertNull(ModuleManager.INSTANCE.getPublicService(IMainInternalService.class));
        assertNotNull(ModuleManager.INSTANCE.getPublicService(ICloudService.class));
        // google is not an implementation name for ICloudService here, so the named lookup yields
        // null.
        assertNull(ModuleManager.INSTANCE.getService(ICloudService.class, "google"));
        // Runnable is not a registered service type.
        assertNull(ModuleManager.INSTANCE.getService(Runnable.class));
        assertNull(ModuleManager.INSTANCE.getComponent("nothing"));
        Component share = ModuleManager.INSTANCE.getComponent("share");
        assertNotNull(share);
        // The share component lists facebook among its implementations.
        assertTrue(share.getImpls().containsKey("facebook"));
    }
}
