package com.bytedance.ttgame.module.apimonitor;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Records each module API call: enter and exit, per thread, and on exit sends the call and its
 * duration to the SDK monitor as a "gsdk_module_api" event. A proxy's records enclose the ones
 * of the service it wraps.
 */
public class ModuleApiMonitor {
    private static final ThreadLocal<Deque<long[]>> ENTER_TIMES = new ThreadLocal<Deque<long[]>>() {
        @Override
        protected Deque<long[]> initialValue() {
            return new ArrayDeque<>();
        }
    };

    public void onApiEnter(String module, String itf, String cls, String method, String[] paramTypes, String returnType) {
        enter();
    }

    public void onApiExit(String module, String itf, String cls, String method, String[] paramTypes, String returnType) {
        exit(module, itf, method, false);
    }

    public void onProxyApiEnter(String module, String itf, String cls, String method, String[] paramTypes, String returnType) {
        enter();
    }

    public void onProxyApiExit(String module, String itf, String cls, String method, String[] paramTypes, String returnType) {
        exit(module, itf, method, true);
    }

    private void enter() {
        ENTER_TIMES.get().push(new long[]{System.currentTimeMillis()});
    }

    private void exit(String module, String itf, String method, boolean proxy) {
        // An exit whose enter was skipped (the call threw) has no start time: duration -1.
        long[] start = ENTER_TIMES.get().poll();
        long duration = start == null ? -1 : System.currentTimeMillis() - start[0];
        try {
            ISdkMonitorLogService monitor = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
            if (monitor == null) {
                return;
            }
            JSONObject category = new JSONObject();
            category.put("module", module);
            category.put("interface", itf);
            category.put("method", method);
            category.put("proxy", proxy);
            JSONObject metric = new JSONObject();
            metric.put("duration", duration);
            monitor.monitorEvent("gsdk_module_api", category, metric, null);
        } catch (Throwable ignored) {
            // the monitor must never break the call it records
        }
    }
}
