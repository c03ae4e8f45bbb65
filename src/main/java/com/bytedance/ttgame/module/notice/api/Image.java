package com.bytedance.ttgame.module.notice.api;

/**
 * An image of an announcement and the link it opens.
 */
public class Image {
    public String imageLink;
    public String imageJumpLink;
    public String imageInfoJson;
}
