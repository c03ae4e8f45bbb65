// Stands in for the push settings library's JSON helper: a boolean that may be written as true/false, 1/0 or a string.
package com.bytedance.push.settings;

import org.json.JSONObject;

public final class g {
    private g() {
    }

    public static boolean optBoolean(JSONObject json, String key) {
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
    }
}
