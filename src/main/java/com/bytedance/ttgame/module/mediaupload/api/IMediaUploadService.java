package com.bytedance.ttgame.module.mediaupload.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

/**
 * Picks images from the device, uploads them for review, and fetches uploaded ones.
 */
public interface IMediaUploadService extends IModuleApi {
    /**
     * type chooses the source (gallery, camera, ...); params carry the crop aspect
     * ("aspect_x", "aspect_y"), "image_token" and "extra", which comes back with the result.
     */
    void accessLocalImage(Activity activity, int type, boolean needCrop, Map<String, String> params, AccessImgCallback callback);

    /**
     * params: "file_path", "image_token" and "extra", handed back to the callback on failure; a
     * success answers the image's uuid.
     */
    void uploadGameImage(Activity activity, Map<String, String> params, UploadImgCallback callback);

    /**
     * Fetches the images with the given uuids, compressed to width x height; extra comes back to
     * the callback.
     */
    void fetchGameCompressImages(Activity activity, String[] imageUuids, String extra, int width, int height, DownloadImagesCallback callback);
}
