/*
 * Holds a single shared listener whose events become event-log entries.
 */
package com.bytedance.ttgame.module.account;

import com.bytedance.ttgame.channelapi.AppManager;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONObject;

/** Sends the channel adapters' events through the SDK's event log. */
public final class EventListenerHolder implements AppManager.EventListener {
    public static final EventListenerHolder INSTANCE = new EventListenerHolder();

    private EventListenerHolder() {
    }

    @Override
    public void onEvent(String event, JSONObject params) {
        // Looks up the main service on each event rather than keeping a reference to it.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(event, params);
    }
}
