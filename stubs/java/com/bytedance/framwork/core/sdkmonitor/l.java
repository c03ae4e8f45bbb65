// Stands in for the SDK monitor's registry: one monitor per SDK app id, with its settings and report URLs.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class l {
    private static final Map<String, k> monitors = new ConcurrentHashMap<>();

    /** The monitor of this app id; records made before initMonitor wait for it. */
    public static k getInstance(String aid) {
        return monitors.computeIfAbsent(aid, k::new);
    }

    public static void setConfigUrl(String aid, List<String> urls) {
        getInstance(aid).setConfigUrls(urls);
    }

    public static void setDefaultReportUrl(String aid, List<String> urls) {
        getInstance(aid).setReportUrls(urls);
    }

    /** provider: a k.b (session id), and a k.c (common params) when it is one too. */
    public static void initMonitor(Context context, String aid, JSONObject header, k.b provider) {
        getInstance(aid).init(header, provider);
    }
}
