package com.bytedance.ttgame.framework.gbridge;

import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The events bridge modules send to the game, per tunnel. An event must be registered on its
 * tunnel before it is sent; an unregistered one is dropped.
 */
public final class GBridgeManager {
    private static final Set<String> EVENTS = new HashSet<>();

    private GBridgeManager() {
    }

    public static synchronized void registerEvent(String tunnel, String event) {
        EVENTS.add(tunnel + "/" + event);
    }

    public static void sendEvent(String tunnel, String event, JSONObject data) {
        synchronized (GBridgeManager.class) {
            if (!EVENTS.contains(tunnel + "/" + event)) {
                SdkLog.e("GBridge", "event not registered: " + tunnel + "/" + event);
                return;
            }
        }
        SdkLog.i("GBridge", tunnel + "/" + event + ": " + data);
    }
}
