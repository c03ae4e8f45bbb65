// Stands in for the app monitor: records events and common logs (kept until init), uploads them to the report URL it is initialised with.
package com.bytedance.framwork.core.monitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

public class d {

    /** header: the fields every batch carries (aid, device_id, ...); configUrls answer the log-type switches. */
    public static void init(Context context, JSONObject header, List<String> configUrls, List<String> reportUrls) {
        b.CORE.setConfigUrls(configUrls);
        b.CORE.setReportUrls(reportUrls);
        b.CORE.init(header, null);
        b.start();
    }

    public static void setDebugMode() {
        b.CORE.setDebugMode(true);
    }

    public static boolean getLogTypeSwitch(String logType) {
        return b.CORE.getLogTypeSwitch(logType);
    }

    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        b.CORE.monitorEvent(serviceName, category, metric, extra);
    }

    public static void monitorCommonLog(String logType, JSONObject extra) {
        b.CORE.monitorCommonLog(logType, extra);
    }
}
