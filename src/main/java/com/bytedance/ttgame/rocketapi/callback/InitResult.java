package com.bytedance.ttgame.rocketapi.callback;

/**
 * Handed to InitCallback.onSuccess once the SDK is ready.
 */
public class InitResult {
}
