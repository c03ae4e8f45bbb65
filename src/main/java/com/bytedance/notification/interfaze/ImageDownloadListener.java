package com.bytedance.notification.interfaze;

import android.graphics.Bitmap;

/**
 * Result of an asynchronous image fetch: the bitmap, or null when it could not be fetched.
 */
public interface ImageDownloadListener {
    void onImageDownloaded(Bitmap bitmap);
}
