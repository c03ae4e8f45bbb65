package com.bytedance.ttgame.framework.gbridge.spi;

import com.bytedance.ttgame.library.module_manager.ModuleManager;

/**
 * The bridge's view of the service registry: the same services as ModuleManager.
 */
public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    private ServiceManager() {
    }

    public static ServiceManager get() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> clazz) {
        return ModuleManager.INSTANCE.getService(clazz);
    }
}
