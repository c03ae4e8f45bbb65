/*
 * MediaUploadService calls this on the main thread with a picked path or a cancel error.
 */
package com.bytedance.ttgame.module.mediaupload.api;

import com.bytedance.ttgame.base.GSDKError;

public interface AccessImgCallback {
    void onAccessSuccess(AccessImageResult result);

    void onAccessFailed(GSDKError error);
}
