package com.bytedance.ttgame.module.mediaupload.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.Map;

/**
 * images maps each uuid to its image's URL; extra is the one given with the request.
 */
public interface DownloadImagesCallback {
    void onDownloadSuccess(Map<String, String> images, String extra);

    void onDownloadFailed(GSDKError error, String extra);
}
