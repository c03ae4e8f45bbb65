/*
 * An immutable pair whose fields are public final and set once in the constructor; the error's
 * code and message follow ShareInnerTools.convertCode when built from a share code.
 */
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

/**
 * The outcome of a share: error is code 0 on success.
 */
public class TTShareResult {
    public final GSDKError error;
    public final TTShareItemType shareType;

    public TTShareResult(GSDKError error, TTShareItemType shareType) {
        this.error = error;
        this.shareType = shareType;
    }

    @Override
    public String toString() {
        return "TTShareResult{error=" + error + ", shareType=" + shareType + "}";
    }
}
