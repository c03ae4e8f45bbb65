/*
 * Builds a JSON crash report from the caller's name, reason and stack, adds the capture time and a
 * snapshot of the shared custom-param map, then posts it on a background executor to the monitor
 * host plus REPORT_PATH. No report is built when the app context is missing. A failed upload is
 * logged and dropped, never retried.
 */
package com.bytedance.ttgame.module.crash;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfigFile;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.INetService;
import com.bytedance.ttgame.module.crash.api.ICrashService;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Sends the game's own errors to the monitor server's crash report, each with the custom params
 * added so far.
 */
public class CrashService implements ICrashService {
    private static final String REPORT_PATH = "/gsdk/crash/report";

    /**
     * Shared by both methods and guarded by its own lock. Entries persist for every later report
     * and are never cleared here; a repeated key keeps its first position but takes the newest
     * value.
     */
    private final Map<String, String> customParams = new LinkedHashMap<>();

    @Override
    public void reportCrash(String name, String reason, String stack) {
        final Context context = ModuleManager.INSTANCE.getAppContext();
        if (context == null) {
            return;
        }
        final JSONObject report = new JSONObject();
        // A JSON error here is swallowed, so the report is still posted with whatever fields were
        // set before the failure.
        try {
            report.put("name", name);
            report.put("reason", reason);
            report.put("stack", stack);
            report.put("crash_time", System.currentTimeMillis());
            synchronized (customParams) {
                // Copying into a new JSONObject while holding the lock freezes this report's
                // params, so a later addCustomParams cannot change a report already queued.
                report.put("custom", new JSONObject(customParams));
            }
        } catch (Exception ignored) {
        }
        SchedulerService.getInstance().getExecutor(2).execute(() -> {
            try {
                // The SDK config is read again on every upload, so the host is resolved off the
                // caller's thread and always from the current file.
                String url = SdkConfigFile.host(SdkConfigFile.read(context), "monitor") + REPORT_PATH;
                ModuleManager.INSTANCE.getService(INetService.class).newTTLogNetworkClient(context).postDataStream(url,
                        report.toString().getBytes(StandardCharsets.UTF_8), Collections.singletonMap("Content-Type", "application/json"), true);
            } catch (Exception e) {
                Timber.tag("gsdk_crash").w("crash report failed: %s", e.toString());
            }
        });
    }

    @Override
    public void addCustomParams(Map<String, String> params) {
        // A null map is ignored, not treated as a request to clear the params.
        if (params == null) {
            return;
        }
        synchronized (customParams) {
            customParams.putAll(params);
        }
    }
}
