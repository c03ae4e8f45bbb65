/*
 * PipoMonitor that discards every event. Its shared INSTANCE is the default monitor installed by
 * ConfigBuilder.
 */
package com.bytedance.android.pipopay.api;

import org.json.JSONObject;

public class NoOpPipoMonitor implements PipoMonitor {

    public static NoOpPipoMonitor INSTANCE = new NoOpPipoMonitor();

    @Override
    public void monitorEvent(String event, JSONObject categoryValue, JSONObject metricValue, JSONObject extraValue) {

    }
}
