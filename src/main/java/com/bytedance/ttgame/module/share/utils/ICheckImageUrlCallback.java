package com.bytedance.ttgame.module.share.utils;

import com.bytedance.ttgame.module.share.api.entity.TTShareResult;

/**
 * Hears whether the image of a share can be loaded.
 */
public interface ICheckImageUrlCallback {
    void onSuccess();

    void onFail(TTShareResult result);
}
