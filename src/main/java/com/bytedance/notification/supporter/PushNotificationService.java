/*
 * Implements IPushNotificationService by forwarding the AsyncImageDownloader to the provider's
 * shared image download service, the same path the deprecated NotificationConfigImpl setter takes.
 */
package com.bytedance.notification.supporter;

import com.bytedance.android.service.manager.push.notification.AsyncImageDownloader;
import com.bytedance.android.service.manager.push.notification.IPushNotificationService;

@com.bytedance.android.push.service.manager.annotation.ServiceProvider
public class PushNotificationService implements IPushNotificationService {
    @Override
    public void setAsyncImageDownloader(AsyncImageDownloader asyncImageDownloader) {
        NotificationServiceProviderImpl.get().getImageDownloadService().setAsyncImageDownloader(asyncImageDownloader);
    }
}
