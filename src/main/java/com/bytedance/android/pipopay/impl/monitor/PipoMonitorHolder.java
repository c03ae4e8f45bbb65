package com.bytedance.android.pipopay.impl.monitor;

import com.bytedance.android.pipopay.api.NoOpPipoMonitor;
import com.bytedance.android.pipopay.api.PipoMonitor;

import org.json.JSONObject;

/**
 * Holds the monitor of the current config; null falls back to the no-op monitor.
 */
public class PipoMonitorHolder {
    private static volatile PipoMonitor pipoMonitor;

    public static void setPipoMonitor(PipoMonitor monitor) {
        pipoMonitor = monitor;
    }

    public static void monitorEvent(String service, JSONObject category, JSONObject metric, JSONObject extra) {
        PipoMonitor monitor = pipoMonitor;
        (monitor != null ? monitor : NoOpPipoMonitor.INSTANCE).monitorEvent(service, category, metric, extra);
    }
}
