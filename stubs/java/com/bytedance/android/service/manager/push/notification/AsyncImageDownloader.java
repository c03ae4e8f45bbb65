// Stands in for the push library's pluggable image downloader: the app fetches an image and answers with the bitmap (null on failure).
package com.bytedance.android.service.manager.push.notification;

import android.graphics.Bitmap;

public interface AsyncImageDownloader {
    interface Callback {
        void onDownloaded(Bitmap bitmap);
    }

    void downloadImage(String url, Callback callback);
}
