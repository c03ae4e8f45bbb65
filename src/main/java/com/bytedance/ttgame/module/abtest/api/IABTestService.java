package com.bytedance.ttgame.module.abtest.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Experiments the game registers, and the value this device was given for each.
 */
public interface IABTestService extends IModuleApi {
    void registerExperiment(String key, String owner, String description, String defaultValue);

    /**
     * The experiment's value for this device, or its default when none was given.
     */
    String getExperimentValue(String key);
}
