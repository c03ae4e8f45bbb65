// Stands in for the analytics library's monitor record (obfuscated name d): an event name and its parameters.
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
