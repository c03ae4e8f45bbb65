package com.bytedance.ttgame.rocketapi.callback;

/**
 * Loads a native library for the SDK instead of System.loadLibrary.
 */
public interface ILibLoader {
    void loadLibrary(String libName);
}
