/*
 * Names the channel and kind of a share by TTShareItemType and TTShareContentType, plus the page
 * url, image url and title, and travels inside TTShareData. Its fields are written only through
 * the Builder, and any left unset read as null.
 */
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

/**
 * What to share and where: built with its Builder.
 */
public class TTShareContentModel {
    private TTShareItemType shareType;
    private TTShareContentType shareContentType;
    private String webPageUrl;
    private String imageUrl;
    private String title;

    public TTShareItemType getShareType() {
        return shareType;
    }

    public TTShareContentType getShareContentType() {
        return shareContentType;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // String fields are quoted, so an unset one prints as 'null'.
        return "TTShareContentModel{shareType=" + shareType + ", shareContentType=" + shareContentType
                + ", webPageUrl='" + webPageUrl + "', imageUrl='" + imageUrl + "', title='" + title + "'}";
    }

    public static class Builder {
        /**
         * One model per Builder: build() returns this same instance each time, so setter calls
         * after build() still change a model already handed out.
         */
        private final TTShareContentModel model = new TTShareContentModel();

        public Builder setShareType(TTShareItemType shareType) {
            // Each setter returns the Builder so calls chain, e.g. new
            // Builder().setShareType(FACEBOOK).setTitle(t).build().
            model.shareType = shareType;
            return this;
        }

        public Builder setShareContentType(TTShareContentType shareContentType) {
            model.shareContentType = shareContentType;
            return this;
        }

        public Builder setWebPageUrl(String webPageUrl) {
            model.webPageUrl = webPageUrl;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            model.imageUrl = imageUrl;
            return this;
        }

        public Builder setTitle(String title) {
            model.title = title;
            return this;
        }

        public TTShareContentModel build() {
            return model;
        }
    }
}
