package com.bytedance.ttgame.rocketapi.minors;

/**
 * Answers the minor-limit queries; its members come with the account module that calls them.
 */
public interface IMinorsCallback {
}
