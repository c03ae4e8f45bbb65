package com.bytedance.ttgame.module.crash.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

/**
 * Reports the game's own errors and adds custom fields to every crash report.
 */
public interface ICrashService extends IModuleApi {
    void reportCrash(String name, String reason, String stack);

    void addCustomParams(Map<String, String> params);
}
