package com.bytedance.ttgame.main.internal.cache;

/**
 * Told when a remote config value has been fetched anew.
 */
public interface IRemoteConfigListener {
    void onUpdate();
}
