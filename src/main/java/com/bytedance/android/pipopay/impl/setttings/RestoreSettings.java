package com.bytedance.android.pipopay.impl.setttings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the stored restore_settings text to its JSON object and back.
 */
public class RestoreSettings {

    /**
     * Null for text that is no JSON object.
     */
    public JSONObject to(String value) {
        try {
            return value == null ? null : new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public String from(JSONObject value) {
        return value == null ? null : value.toString();
    }
}
