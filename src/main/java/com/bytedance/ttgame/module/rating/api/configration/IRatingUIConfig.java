package com.bytedance.ttgame.module.rating.api.configration;

/**
 * The look of the SDK's default rating dialog; its members come with the rating module that
 * reads them.
 */
public interface IRatingUIConfig {
}
