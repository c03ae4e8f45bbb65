/*
 * Starts asynchronous downloads of images by URL, or of icons by package and URI, reporting each
 * through an ImageDownloadListener.
 */
package com.bytedance.notification.interfaze;

import android.content.Context;

import com.bytedance.android.service.manager.push.notification.AsyncImageDownloader;

public interface ImageDownloadService {
    void asyncDownloadImage(String url, ImageDownloadListener cb);

    void asyncDownloadIcon(Context ctx, String pkgName, String targetImageUri, boolean tag, ImageDownloadListener cb);

    /**
     * Sets the AsyncImageDownloader that the download methods rely on.
     */
    void setAsyncImageDownloader(AsyncImageDownloader downloader);
}
