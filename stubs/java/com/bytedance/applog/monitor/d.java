// Stands in for one record of the event log library's monitor: an event name and its parameters.
package com.bytedance.applog.monitor;

import org.json.JSONObject;

public class d {
    public final String event;
    public final JSONObject jsonObject;

    public d(String event, JSONObject jsonObject) {
        this.event = event;
        this.jsonObject = jsonObject;
    }
}
