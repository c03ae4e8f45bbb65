// Stands in for the event log library's facade: init and the ids it reports.
package com.ss.android.common.applog;

public class TeaAgent {
    public static void init(TeaConfig config) {
        AppLog.init(config);
    }

    /** "" until device registration reports a device id. */
    public static String getServerDeviceId() {
        return AppLog.getServerDeviceId();
    }

    public static String getInstallId() {
        return AppLog.getInstallId();
    }

    public static String getUserId() {
        return AppLog.getUserId();
    }

    public static void setUserId(String userId) {
        AppLog.setUserId(userId);
    }

    public static String addCommonParams(String url, boolean isApi) {
        return AppLog.addCommonParams(url, isApi);
    }
}
