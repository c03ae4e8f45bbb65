package com.bytedance.ttgame.module.abtest;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.abtest.api.IABTestService;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Experiment values come from the remote settings ("gsdk_ab_test": experiment key to this device's
 * value, as the settings server hands them out); an experiment the settings don't name has its
 * registered default.
 */
public class ABTestService implements IABTestService {
    private static final String SETTING_ID = "gsdk_ab_test";

    private final Map<String, String> defaults = new HashMap<>();

    @Override
    public synchronized void registerExperiment(String key, String owner, String description, String defaultValue) {
        defaults.put(key, defaultValue);
    }

    @Override
    public String getExperimentValue(String key) {
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        JSONObject values = cache == null ? null : cache.optJsonObject(SETTING_ID);
        if (values != null && key != null && values.has(key)) {
            return values.optString(key);
        }
        synchronized (this) {
            return defaults.get(key);
        }
    }
}
