/*
 * Plain mutable holder of the app name, small icon resource id and banner icon color, handed out
 * by NotificationServiceProviderImpl. Its two deprecated static-style entry points, getInstance
 * and setAsyncImageDownloader, both go through that provider's singleton, so callers reach the
 * same shared config and downloader.
 */
package com.bytedance.notification.supporter;

import com.bytedance.android.service.manager.push.notification.AsyncImageDownloader;
import com.bytedance.notification.NotificationStyle;
import com.bytedance.notification.interfaze.NotificationConfig;

public class NotificationConfigImpl implements NotificationConfig {
    /**
     * Used as the initial banner icon color; as an Android ARGB int, -1 is opaque white.
     */
    public static final int DEFAULT_BACKGROUND_COLOR = -1;
    public static final int DEFAULT_TEXT_COLOR = 0;
    public static final int NOTIFICATION_STYLE_NO_PICTURE = NotificationStyle.NORMAL.styleIndex;
    public static final int NOTIFICATION_STYLE_SMALL_PICTURE = NotificationStyle.SMALL_PICTURE.styleIndex;
    public static final String APP_NOTIFY_TAG = "app_notify";

    private volatile static NotificationConfigImpl instance;
    private String appName;

    private int smallIconResourceId;

    /**
     * Stays at DEFAULT_BACKGROUND_COLOR until setBannerIconColor is called.
     */
    private int bannerIconColor = DEFAULT_BACKGROUND_COLOR;

    @Deprecated
    public static NotificationConfigImpl getInstance() {
        // The cast holds because the provider's getNotificationConfig builds a
        // NotificationConfigImpl, so this returns the provider's shared instance rather than a
        // fresh one.
        return (NotificationConfigImpl) NotificationServiceProviderImpl.get().getNotificationConfig();
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public void setSmallIconResourceId(int smallIconResourceId) {
        this.smallIconResourceId = smallIconResourceId;
    }

    @Override
    public int getSmallIconResourceId() {
        return smallIconResourceId;
    }

    @Override
    public void setBannerIconColor(int bannerIconColor) {
        this.bannerIconColor = bannerIconColor;
    }

    @Override
    public int getBannerIconColor() {
        return bannerIconColor;
    }

    @Deprecated
    public void setAsyncImageDownloader(AsyncImageDownloader asyncImageDownloader) {
        // The downloader is stored on the provider's image download service, not on this config.
        NotificationServiceProviderImpl.get().getImageDownloadService().setAsyncImageDownloader(asyncImageDownloader);
    }

}
