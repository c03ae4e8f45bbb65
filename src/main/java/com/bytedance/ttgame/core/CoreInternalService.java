/*
 * Mostly delegates. Context, config and the debug flag come from the SdkCoreData singleton, and
 * the device id comes from TeaAgent. Events go through AppLogNewUtils, and monitor logs go to
 * whichever ISdkMonitorLogService the ModuleManager returns at call time. Its only state of its
 * own is the library loader, which callers store and read through the setter and getter pair.
 */
package com.bytedance.ttgame.core;

import android.content.Context;

import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.rocketapi.callback.ILibLoader;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;

/**
 * The core module's service: its state from SdkCoreData, the device id from device registration
 * (through the event log agent), events and monitor logs.
 */
public class CoreInternalService implements ICoreInternalService {
    /**
     * Volatile, so a loader set on one thread is seen by getLibraryLoader on another; null until
     * setLibraryLoader is called.
     */
    private volatile ILibLoader libraryLoader;

    @Override
    public Context getAppContext() {
        // Falls back to the module manager's context while SdkCoreData has none yet.
        return SdkCoreData.appContext != null ? SdkCoreData.appContext : ModuleManager.INSTANCE.getAppContext();
    }

    @Override
    public SdkConfig getSdkConfig() {
        return SdkCoreData.getInstance().getSdkConfig();
    }

    @Override
    public boolean isDebug() {
        return SdkCoreData.getInstance().isDebug();
    }

    @Override
    public String getDeviceId() {
        return TeaAgent.getServerDeviceId();
    }

    @Override
    public void sendLog(String event, JSONObject params) {
        // A null params becomes an empty object, so the event is still sent.
        AppLogNewUtils.onEventV3(event, params == null ? new JSONObject() : params);
    }

    @Override
    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        // The monitor service is looked up on every call; when that module is absent, the event is
        // dropped without error.
        ISdkMonitorLogService monitor = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        if (monitor != null) {
            monitor.monitorEvent(serviceName, category, metric, extra);
        }
    }

    @Override
    public void monitorCommonLog(String logType, JSONObject log) {
        // Same per-call lookup as monitorEvent; a missing service drops the log.
        ISdkMonitorLogService monitor = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        if (monitor != null) {
            monitor.monitorCommonLog(logType, log);
        }
    }

    @Override
    public ILibLoader getLibraryLoader() {
        return libraryLoader;
    }

    @Override
    public void setLibraryLoader(ILibLoader loader) {
        libraryLoader = loader;
    }
}
