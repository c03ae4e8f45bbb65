// Stands in for the push library's notification service contract: the image downloader the notifications use.
package com.bytedance.android.service.manager.push.notification;

public interface IPushNotificationService {
    void setAsyncImageDownloader(AsyncImageDownloader asyncImageDownloader);
}
