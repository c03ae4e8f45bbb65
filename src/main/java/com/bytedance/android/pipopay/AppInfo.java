/*
 * Holds the paying app's settings through chained setters, each of which returns this.
 */
package com.bytedance.android.pipopay;

/**
 * The app that pays: its id, name and versions, given to PipoPayConfig.ConfigBuilder.
 */
public class AppInfo {
    private int aid;
    private String appName;
    private String appVersion;
    private String updateVersionCode;
    private boolean i18n;

    /**
     * No getters are shown, so the only way to read these values is through whatever takes the
     * AppInfo.
     */
    public AppInfo setAid(int aid) {
        this.aid = aid;
        return this;
    }

    public AppInfo setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public AppInfo setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public AppInfo setUpdateVersionCode(String updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
        return this;
    }

    public AppInfo setI18n(boolean i18n) {
        this.i18n = i18n;
        return this;
    }
}
