/*
 * Hands out the notification config, the icon file store and the image download service; only the
 * icon store needs a Context.
 */
package com.bytedance.notification.interfaze;

import android.content.Context;

public interface NotificationServiceProvider {
    NotificationConfig getNotificationConfig();

    IconFileService getIconFileService(Context context);

    ImageDownloadService getImageDownloadService();
}
