package com.bytedance.ttgame.module.share.api.panel;

/**
 * Where to share to; each type names its channel, the key of the share module that serves it.
 */
public enum TTShareItemType {
    FACEBOOK("facebook"),
    MESSENGER("messenger"),
    TWITTER("twitter"),
    WHATSAPP("whatsapp"),
    INSTAGRAM("instagram"),
    DOUYIN("douyin"),
    IMAGE_SHARE("image_share");

    private final String channel;

    TTShareItemType(String channel) {
        this.channel = channel;
    }

    public static String getChannel(TTShareItemType type) {
        return type.channel;
    }
}
