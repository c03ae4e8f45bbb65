package com.bytedance.ttgame.rocketapi.callback;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The emulator check's answer: the flag and the emulator's type ("" on a real device).
 */
public interface IEmulatorCallback<T> {
    void onSuccess(T isEmulator, String emulatorType);

    void onFailed(GSDKError error);
}
