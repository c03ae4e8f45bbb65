// Stands in for the app monitor's instance: there once the app monitor is initialised (d.init); its header and report URLs.
package com.bytedance.framwork.core.monitor;

import com.bytedance.framwork.core.sdkmonitor.k;

import org.json.JSONObject;

import java.util.List;

public class b {
    static final k CORE = new k(null);
    private static volatile b instance;

    static void start() {
        if (instance == null) instance = new b();
    }

    /** null until d.init ran. */
    public static b getInstance() {
        return instance;
    }

    public JSONObject getHeader() {
        return CORE.getHeader();
    }

    public List<String> getReportUrls() {
        return CORE.getReportUrls();
    }
}
