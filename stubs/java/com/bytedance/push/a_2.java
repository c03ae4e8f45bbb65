// Stands in for the push library's app info: the app's id, name, channel and versions, sent with the device registration.
package com.bytedance.push;

public class a_2 {
    int aid;
    String appName;
    String channel;
    int updateVersionCode;
    int versionCode;
    String versionName;

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUpdateVersionCode(int updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
