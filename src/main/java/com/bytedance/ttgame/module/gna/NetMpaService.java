/*
 * Tracks whether init has run and the current accelerator address list, both guarded by the
 * instance lock. setAccAddress accepts a non-empty list only after initMpaService and replaces the
 * previous list; start and stop then send an event through the main service's sendLog carrying
 * that list and the given string. Each public method is wrapped in onApiEnter and onApiExit calls
 * on moduleApiMonitor with its own signature strings.
 */
package com.bytedance.ttgame.module.gna;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.gna.api.INetMpaService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The game's accelerator (MPA) sessions: after init and an accelerator address, each start and stop
 * sends its log, with the addresses, to the event log.
 */
public class NetMpaService implements INetMpaService {
    /**
     * Public and final; notified on entry and exit of each API call, identified by module,
     * interface, class, method, parameter types and return type.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();
    private boolean initialized;
    /**
     * Holds a copy of the last accepted list, so later changes to the caller's list do not show
     * here.
     */
    private final List<String> accAddress = new ArrayList<>();

    @Override
    public void initMpaService(INetMpaCallback callback) {
        moduleApiMonitor.onApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetMpaService", "com.bytedance.ttgame.module.gna.NetMpaService", "initMpaService", new String[]{"com.bytedance.ttgame.module.gna.api.INetMpaService$INetMpaCallback"}, "void");
        synchronized (this) {
            initialized = true;
        }
        // The callback reports success in every case and runs on the caller's thread, outside the
        // lock.
        callback.onFinish(true, "");
        moduleApiMonitor.onApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetMpaService", "com.bytedance.ttgame.module.gna.NetMpaService", "initMpaService", new String[]{"com.bytedance.ttgame.module.gna.api.INetMpaService$INetMpaCallback"}, "void");
    }

    @Override
    public void setAccAddress(List<String> address, INetMpaCallback callback) {
        moduleApiMonitor.onApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetMpaService", "com.bytedance.ttgame.module.gna.NetMpaService", "setAccAddress", new String[]{"java.util.List", "com.bytedance.ttgame.module.gna.api.INetMpaService$INetMpaCallback"}, "void");
        boolean ready;
        synchronized (this) {
            // Example: before init, a list of two addresses gives ready false with "mpa not
            // initialized" and leaves accAddress unchanged; after init, an empty list gives "empty
            // address list".
            ready = initialized && !address.isEmpty();
            if (ready) {
                accAddress.clear();
                accAddress.addAll(address);
            }
        }
        callback.onFinish(ready, ready ? "" : initialized ? "empty address list" : "mpa not initialized");
        moduleApiMonitor.onApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetMpaService", "com.bytedance.ttgame.module.gna.NetMpaService", "setAccAddress", new String[]{"java.util.List", "com.bytedance.ttgame.module.gna.api.INetMpaService$INetMpaCallback"}, "void");
    }

    @Override
    public void start(String ip) {
        moduleApiMonitor.onApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetMpaService", "com.bytedance.ttgame.module.gna.NetMpaService", "start", new String[]{"java.lang.String"}, "void");
        // ip goes into the event's log field unchanged; start itself checks nothing, and only
        // sendSessionLog's empty-list check can stop the event.
        sendSessionLog("gsdk_mpa_begin", ip);
        moduleApiMonitor.onApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetMpaService", "com.bytedance.ttgame.module.gna.NetMpaService", "start", new String[]{"java.lang.String"}, "void");
    }

    @Override
    public void stop(String serviceId) {
        moduleApiMonitor.onApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetMpaService", "com.bytedance.ttgame.module.gna.NetMpaService", "stop", new String[]{"java.lang.String"}, "void");
        sendSessionLog("gsdk_mpa_end", serviceId);
        moduleApiMonitor.onApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.INetMpaService", "com.bytedance.ttgame.module.gna.NetMpaService", "stop", new String[]{"java.lang.String"}, "void");
    }

    /** Nothing is sent before an accelerator address is set. */
    private void sendSessionLog(String event, String log) {
        JSONObject params = new JSONObject();
        try {
            synchronized (this) {
                // An empty list means setAccAddress never succeeded, so the event is dropped with
                // a warning instead of being sent.
                if (accAddress.isEmpty()) {
                    Timber.tag("NetMpaService").w("%s before an accelerator address is set", event);
                    return;
                }
                // The list is copied into a JSONArray while the lock is held, so a concurrent
                // setAccAddress cannot change it mid-copy; sendLog runs after the lock is
                // released.
                params.put("acc_address", new JSONArray(accAddress));
            }
            params.put("log", log);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(event, params);
        } catch (Exception e) {
            Timber.tag("NetMpaService").e(e);
        }
    }
}
