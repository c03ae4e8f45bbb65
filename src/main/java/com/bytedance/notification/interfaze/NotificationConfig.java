/*
 * Getters and setters for the app name, small icon resource id and banner icon color.
 */
package com.bytedance.notification.interfaze;

public interface NotificationConfig {
    void setAppName(String appName);

    String getAppName();

    void setSmallIconResourceId(int smallIconResourceId);

    int getSmallIconResourceId();

    void setBannerIconColor(int bannerIconColor);

    int getBannerIconColor();

}
