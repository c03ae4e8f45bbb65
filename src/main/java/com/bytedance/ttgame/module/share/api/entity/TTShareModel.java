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
    private String title;
    private String webPageUrl;
    private String imageUrl;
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

    public void setShareType(TTShareItemType shareType) {
        this.shareType = shareType;
    }

    public TTShareContentType getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(TTShareContentType shareContentType) {
        this.shareContentType = shareContentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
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

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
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
        return "TTShareModel{shareType=" + shareType + ", shareContentType=" + shareContentType + ", title='" + title
                + "', webPageUrl='" + webPageUrl + "', imageUrl='" + imageUrl + "', shareStrategy='" + shareStrategy + "'}";
    }
}
