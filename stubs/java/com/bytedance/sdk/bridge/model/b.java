// Stands in for the JS bridge library's call result: a code (1 success, 0 error), a message and the data.
package com.bytedance.sdk.bridge.model;

import org.json.JSONException;
import org.json.JSONObject;

public class b {
    public static final Factory Companion = new Factory();

    private final int code;
    private final String message;
    private final JSONObject data;

    private b(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    /** {"code":..,"msg":..,"data":{..}}, as the page receives it. */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("msg", message).put("data", data == null ? new JSONObject() : data);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static final class Factory {
        private Factory() {
        }

        public b createSuccessResult(JSONObject data, String message) {
            return new b(1, message, data);
        }

        public b createErrorResult(String message, JSONObject data) {
            return new b(0, message, data);
        }
    }
}
