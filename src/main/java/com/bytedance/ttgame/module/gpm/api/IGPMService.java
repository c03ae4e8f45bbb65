package com.bytedance.ttgame.module.gpm.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

/**
 * Game performance monitoring: success rates and costs (durations) of the SDK's scenes.
 */
public interface IGPMService extends IModuleApi {

    void monitorRateSuccess(String event, String scene, Map<String, Object> extra);

    void monitorRateFailed(String event, String scene, Map<String, Object> extra);

    /** Starts timing event/scene/key; monitorCostEnd with the same three reports the duration. */
    void monitorCostStart(String event, String scene, String key, Map<String, Object> extra);

    void monitorCostEnd(String event, String scene, String key, Map<String, Object> extra);
}
