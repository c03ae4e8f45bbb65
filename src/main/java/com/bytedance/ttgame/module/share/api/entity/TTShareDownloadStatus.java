package com.bytedance.ttgame.module.share.api.entity;

/**
 * Reported to TTShareEventCallback; the values come with the share module that reports them.
 */
public enum TTShareDownloadStatus {
}
