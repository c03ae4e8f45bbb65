package com.bytedance.ttgame.framework.gbridge.module;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bridge module: a set of @GBridgeMethod methods reached through one tunnel.
 */
public interface BaseModule {

    String getBridgeTunnel();

    /** Puts a value into a reply; a value JSON can't hold is left out. */
    static void add(JSONObject reply, String key, Object value) {
        try {
            reply.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
