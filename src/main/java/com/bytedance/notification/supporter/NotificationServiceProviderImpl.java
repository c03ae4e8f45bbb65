/*
 * Lazily created process-wide singleton that builds each of its three services on first request
 * and then returns that same object on every later call. Every getter uses double-checked locking:
 * an unlocked null check on a volatile field, then a recheck inside a lock so that two racing
 * threads create only one object.
 */
package com.bytedance.notification.supporter;

import android.content.Context;

import com.bytedance.notification.interfaze.IconFileService;
import com.bytedance.notification.interfaze.ImageDownloadService;
import com.bytedance.notification.interfaze.NotificationConfig;
import com.bytedance.notification.interfaze.NotificationServiceProvider;

public class NotificationServiceProviderImpl implements NotificationServiceProvider {
    /**
     * Volatile so a thread passing the unlocked null check sees a fully constructed provider.
     */
    private static volatile NotificationServiceProvider instance;

    /**
     * Each service field is volatile for the same double-checked locking reason as instance.
     */
    private volatile NotificationConfig notificationConfig;
    private volatile IconFileService iconFileService;
    private volatile ImageDownloadService imageDownloadService;

    private NotificationServiceProviderImpl() {
    }

    public static NotificationServiceProvider get() {
        if (instance == null) {
            synchronized (NotificationServiceProviderImpl.class) {
                if (instance == null) {
                    instance = new NotificationServiceProviderImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public NotificationConfig getNotificationConfig() {
        if (notificationConfig == null) {
            // Locks on the provider itself, so creation of all three services shares one monitor.
            synchronized (this) {
                if (notificationConfig == null) {
                    notificationConfig = new NotificationConfigImpl();
                }
            }
        }

        return notificationConfig;
    }

    @Override
    public IconFileService getIconFileService(Context context) {
        if (iconFileService == null) {
            synchronized (this) {
                if (iconFileService == null) {
                    iconFileService = new IconFileServiceImpl(context);
                }
            }
        }

        return iconFileService;
    }

    @Override
    public ImageDownloadService getImageDownloadService() {
        if (imageDownloadService == null) {
            synchronized (this) {
                if (imageDownloadService == null) {
                    imageDownloadService = new ImageDownloadServiceImpl();
                }
            }
        }
        return imageDownloadService;
    }
}
