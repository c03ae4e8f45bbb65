package com.bytedance.ttgame.main.internal.lifecycle;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Follows the app's activities and tells the registered callbacks.
 */
public interface ILifecycleService extends IModuleApi {

    void init(Context context, SdkConfig config);

    void registerActivityLifecycleCallbacks(IActivityLifecycleCallback callback);

    /** The SDK is initialized: fires onMainActivityCreatedAfterSdkInitialized once the main activity exists. */
    void afterSdkInitialized();
}
