/*
 * Reports success rates and durations to the SDK monitor service. Rate calls report the metric
 * "success" as 1 or 0. Cost calls pair a start with an end by event, scene and key, keep the start
 * time in a shared map guarded by its own lock, and report the elapsed milliseconds when the end
 * arrives.
 */
package com.bytedance.ttgame.core.gpm;

import android.os.SystemClock;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.gpm.api.IGPMService;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Rates and costs go to the SDK monitor as events named after the event: the scene and the extras
 * as category, "success" or "cost" (ms) as metric.
 */
public class GPMService implements IGPMService {
    /**
     * The key is event/scene/key, and a second start for the same triple replaces the first start
     * time.
     */
    private final Map<String, Long> costStarts = new HashMap<>();

    @Override
    public void monitorRateSuccess(String event, String scene, Map<String, Object> extra) {
        report(event, scene, extra, "success", 1);
    }

    @Override
    public void monitorRateFailed(String event, String scene, Map<String, Object> extra) {
        report(event, scene, extra, "success", 0);
    }

    @Override
    public void monitorCostStart(String event, String scene, String key, Map<String, Object> extra) {
        synchronized (costStarts) {
            // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so a
            // start at 1000 and an end at 1250 report a cost of 250.
            costStarts.put(event + "/" + scene + "/" + key, SystemClock.elapsedRealtime());
        }
    }

    /** Without a matching start nothing is reported. */
    @Override
    public void monitorCostEnd(String event, String scene, String key, Map<String, Object> extra) {
        Long start;
        synchronized (costStarts) {
            // Removing the entry means a repeated end for the same triple reports nothing.
            start = costStarts.remove(event + "/" + scene + "/" + key);
        }
        if (start != null) {
            report(event, scene, extra, "cost", SystemClock.elapsedRealtime() - start);
        }
    }

    private void report(String event, String scene, Map<String, Object> extra, String metricName, long value) {
        ISdkMonitorLogService monitor = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        // Without a monitor service the event is dropped, and any matching cost start has already
        // been removed.
        if (monitor == null) {
            return;
        }
        try {
            JSONObject category = new JSONObject();
            category.put("scene", scene);
            if (extra != null) {
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    // Extras go into the same object as the scene, so an extra named "scene"
                    // replaces it.
                    category.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            }
            JSONObject metric = new JSONObject();
            metric.put(metricName, value);
            monitor.monitorEvent(event, category, metric, null);
        } catch (Exception ignored) {
        }
    }
}
