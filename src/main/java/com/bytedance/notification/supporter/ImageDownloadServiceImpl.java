/*
 * Hands bitmaps to a listener from the app's downloader or from a fallback thread that decodes the
 * URL's stream; icon requests check the provider's file store first.
 */
package com.bytedance.notification.supporter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bytedance.android.service.manager.push.notification.AsyncImageDownloader;
import com.bytedance.notification.interfaze.IconFileService;
import com.bytedance.notification.interfaze.ImageDownloadListener;
import com.bytedance.notification.interfaze.ImageDownloadService;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches images through the downloader the app set, else over HTTP on a thread of its own. Icons
 * are kept per package: a kept one is answered at once, a fetched one is kept.
 */
public class ImageDownloadServiceImpl implements ImageDownloadService {
    private volatile AsyncImageDownloader downloader;

    @Override
    public void asyncDownloadImage(String url, ImageDownloadListener cb) {
        // Read once into a local so a concurrent setAsyncImageDownloader cannot swap it between
        // the check and the call.
        AsyncImageDownloader d = downloader;
        if (d != null) {
            d.downloadImage(url, cb::onImageDownloaded);
            return;
        }
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs on the worker thread, not the main thread, with null when opening or decoding
            // failed.
            cb.onImageDownloaded(bitmap);
        }, "notification-image").start();
    }

    @Override
    public void asyncDownloadIcon(Context ctx, String pkgName, String targetImageUri, boolean tag, ImageDownloadListener cb) {
        // The store is looked up by package name only, so a different targetImageUri still returns
        // the kept icon.
        IconFileService icons = NotificationServiceProviderImpl.get().getIconFileService(ctx);
        Bitmap kept = icons.getTargetPkgIcon(pkgName);
        // A kept icon is answered on the calling thread, before this method returns.
        if (kept != null) {
            cb.onImageDownloaded(kept);
            return;
        }
        asyncDownloadImage(targetImageUri, bitmap -> {
            // A failed fetch passes null here, which IconFileServiceImpl skips; the listener still
            // gets it.
            icons.saveTargetPkgIcon(pkgName, bitmap);
            cb.onImageDownloaded(bitmap);
        });
    }

    @Override
    public void setAsyncImageDownloader(AsyncImageDownloader downloader) {
        this.downloader = downloader;
    }
}
