package com.bytedance.ttgame.module.mediaupload.api;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The second argument of each call is the "extra" given with the upload.
 */
public interface UploadImgCallback {
    void onUploadSuccess(UploadImageResult result, String extra);

    void onUploadFailed(GSDKError error, String extra);

    void onUploading(long progress, String extra);
}
