package com.bytedance.ttgame.module.rating.api;

/**
 * Events of the SDK's own rating view; its members come with the rating module that calls them.
 */
public interface IRatingViewCallback {
}
