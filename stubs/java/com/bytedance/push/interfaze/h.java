// Stands in for the push library's event callback: its events for the app's event log.
package com.bytedance.push.interfaze;

import android.content.Context;

import org.json.JSONObject;

public interface h {
    void onEventV3(String event, JSONObject params);

    void onEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extraObject);
}
