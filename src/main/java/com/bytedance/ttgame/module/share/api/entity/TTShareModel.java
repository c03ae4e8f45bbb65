/*
 * A mutable bean given to IShareService's share and shareContentBehind and carried inside
 * TTPanelContent: callers fill it through setters, and the share module reads it through getters.
 * WebShareBridgeModule fills the share type, content type, title, url, image, thumbnail and
 * callback, leaving the other fields at null or false.
 */
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

import org.json.JSONObject;

/**
 * A share as the share module performs it: the content, the channel, and how to share
 * (shareStrategy "sdk" through the channel's SDK, "sys" through the system share sheet).
 */
public class TTShareModel {
    /**
     * Stays null when no type was set, as for a web share whose channel matched none.
     */
    private TTShareItemType shareType;
    private TTShareContentType shareContentType;
    /**
     * ShareInnerTools gives code 10023 the default message that an H5 share to messenger needs a
     * thumbnail url; WebShareBridgeModule fills this with the same "image" value as imageUrl.
     */
    private String thumbnailUrl;
    private String panelId;
    private String resourceId;
    private boolean disableGetShareInfo;
    private boolean forceUpdate;
    private String shareStrategy;
    /**
     * The listener the share reports to; WebShareBridgeModule sets one that answers only failures.
     */
    private TTShareEventCallback eventCallBack;
    private String title;
    private String webPageUrl;
    private String imageUrl;
    private JSONObject requestData;

    public void setShareType(TTShareItemType shareType) {
        this.shareType = shareType;
    }

    public void setShareContentType(TTShareContentType shareContentType) {
        this.shareContentType = shareContentType;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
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

    /**
     * Extra data for the share info request, as the caller gives it.
     */
    public JSONObject getRequestData() {
        return requestData;
    }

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

    /**
     * Named setIsDisableGetShareInfo to pair with isDisableGetShareInfo; TTPanelContent keeps a
     * flag of the same name apart from this one.
     */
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
        // Prints only the type, content type and strategy, leaving the title and urls out of the
        // text.
        return "TTShareModel{shareType=" + shareType + ", shareContentType=" + shareContentType
                + ", shareStrategy='" + shareStrategy + "'}";
    }
}
