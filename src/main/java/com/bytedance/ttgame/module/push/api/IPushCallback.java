package com.bytedance.ttgame.module.push.api;

/**
 * Hears about remote pushes; its members come with the push module that calls them.
 */
public interface IPushCallback {
}
