package com.bytedance.ttgame.module.share.api.depend;

/**
 * How the share module downloads the media it shares; its members come with the share module.
 */
public interface ITTShareDownloadConfig {
}
