package com.bytedance.sdk.account.platform.base;

/**
 * What an authorization that runs through an activity hands back to its caller.
 */
public interface ActivityResultHandler {
}
