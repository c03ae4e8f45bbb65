/*
 * Sink for named events, each carrying its values in a JSONObject.
 */
package com.bytedance.android.pipopay.api;

import org.json.JSONObject;

public interface PipoEventSender {

    void onEventV3(String eventName, JSONObject mapValue);
}
