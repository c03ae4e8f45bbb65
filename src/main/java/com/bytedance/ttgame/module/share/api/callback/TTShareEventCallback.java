/*
 * Declares the events one share reports to a listener: the result, download progress with the url
 * text and model concerned, permission grants and status changes. The nested class gives every
 * method an empty body, and WebShareBridgeModule extends it to override onShareResultEvent alone.
 */
package com.bytedance.ttgame.module.share.api.callback;

import com.bytedance.ttgame.module.share.api.entity.TTShareDownloadStatus;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTSharePermissionType;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.entity.TTShareStatus;

/**
 * The events of one share, ending with its result.
 */
public interface TTShareEventCallback {
    /**
     * The result's error is code 0 on success; WebShareBridgeModule answers the web page from here
     * only when it is not.
     */
    void onShareResultEvent(TTShareResult result);

    void onDownloadEvent(TTShareDownloadStatus status, String urlText, TTShareModel shareModel);

    void onPermissionGrantedEvent(TTSharePermissionType permissionType, TTShareModel shareModel, String urlText);

    void onStatusEvent(TTShareStatus eventType);

    /**
     * Ignores every event; extend it to hear only some.
     */
    class EmptyShareEventCallBack implements TTShareEventCallback {
        @Override
        public void onShareResultEvent(TTShareResult result) {
        }

        @Override
        public void onDownloadEvent(TTShareDownloadStatus status, String urlText, TTShareModel shareModel) {
        }

        @Override
        public void onPermissionGrantedEvent(TTSharePermissionType permissionType, TTShareModel shareModel, String urlText) {
        }

        @Override
        public void onStatusEvent(TTShareStatus eventType) {
        }
    }
}
