/*
 * Describes one share as a chainable value: each setter assigns its field and returns this, so a
 * content can be built in one expression such as new h().setChannel(c).setTitle(t). Fields stay
 * null until set, and no setter checks its input.
 */
package com.bytedance.ug.sdk.share.api.entity;

import com.bytedance.ug.sdk.share.api.callback.ShareResultCallback;

/**
 * One content to share: where to (channel), what (title, link, image), from where ("direct" or "panel"), and who hears the
 * result.
 */
public class h {
    private String channel;
    private String title;
    private String targetUrl;
    private String imageUrl;
    private String from;
    /**
     * Receives the share's result code, message and channel; it stays null when no one listens.
     */
    private ShareResultCallback callback;

    public String getChannel() {
        return channel;
    }

    public h setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public h setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public h setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public h setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Any string is stored, since nothing here limits it to "direct" or "panel".
     */
    public h setFrom(String from) {
        this.from = from;
        return this;
    }

    public ShareResultCallback getCallback() {
        return callback;
    }

    public h setCallback(ShareResultCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public String toString() {
        // Leaves out imageUrl, from and the callback.
        return "h{channel=" + channel + ", title=" + title + ", targetUrl=" + targetUrl + "}";
    }
}
