package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

/**
 * A share as the share module performs it: the content, the channel, and how to share
 * (shareStrategy "sdk" through the channel's SDK, "sys" through the system share sheet).
 */
public class TTShareModel {
    private TTShareItemType shareType;
    private TTShareContentType shareContentType;
    private String thumbnailUrl;
    private String panelId;
    private String resourceId;
    private boolean disableGetShareInfo;
    private boolean forceUpdate;
    private String shareStrategy;
    private TTShareEventCallback eventCallBack;

    public TTShareItemType getShareType() {
        return shareType;
    }

    public TTShareContentType getShareContentType() {
        return shareContentType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPanelId() {
        return panelId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public boolean isDisableGetShareInfo() {
        return disableGetShareInfo;
    }

    public void setIsDisableGetShareInfo(boolean disableGetShareInfo) {
        this.disableGetShareInfo = disableGetShareInfo;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getShareStrategy() {
        return shareStrategy;
    }

    public void setShareStrategy(String shareStrategy) {
        this.shareStrategy = shareStrategy;
    }

    public TTShareEventCallback getEventCallBack() {
        return eventCallBack;
    }

    public void setEventCallBack(TTShareEventCallback eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    @Override
    public String toString() {
        return "TTShareModel{shareType=" + shareType + ", shareContentType=" + shareContentType
                + ", shareStrategy='" + shareStrategy + "'}";
    }
}
