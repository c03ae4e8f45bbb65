package com.bytedance.ttgame.module.mediaupload.api;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The second argument is the uploaded image's uuid on success, else the "extra" given with the
 * upload.
 */
public interface UploadImgCallback {
    void onUploadSuccess(UploadImageResult result, String extra);

    void onUploadFailed(GSDKError error, String extra);

    void onUploading(long progress, String extra);
}
