package com.bytedance.ttgame.module.share.api.entity;

/**
 * The kind of content shared; H5 is a web page link.
 */
public enum TTShareContentType {
    H5
}
