package com.bytedance.android.pipopay.impl.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Puts a value, dropping it (with a log line) when JSON refuses it, e.g. a NaN.
     */
    public static void add(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            PipoLogger.w("{PipoPay}", "JsonUtils: can not add " + key + ": " + e.getMessage());
        }
    }
}
