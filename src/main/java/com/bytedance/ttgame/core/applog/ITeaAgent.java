package com.bytedance.ttgame.core.applog;

import java.util.Map;

/**
 * The event log agent as the core reads it: ids and common parameters.
 */
public interface ITeaAgent {
    String getServerDeviceId();

    String getInstallId();

    String getUserId();

    /** Fills ids with the agent's device ids, keyed by name. */
    void getSSIDs(Map<String, String> ids);

    /** The key of the open UDID in getSSIDs. */
    String fetchAppLogOpenUdid();

    String addCommonParams(String url, boolean isApi);
}
