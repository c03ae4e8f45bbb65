package com.bytedance.ttgame.main.internal.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity events, with the SDK's own: the launch and the main activity created, and the main
 * activity created after the SDK is initialized. Every method does nothing unless overridden.
 */
public interface IActivityLifecycleCallback extends Application.ActivityLifecycleCallbacks {

    default void onLaunchActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    default void onMainActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    default void onMainActivityCreatedAfterSdkInitialized() {
    }

    @Override
    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    default void onActivityStarted(Activity activity) {
    }

    @Override
    default void onActivityResumed(Activity activity) {
    }

    @Override
    default void onActivityPaused(Activity activity) {
    }

    @Override
    default void onActivityStopped(Activity activity) {
    }

    @Override
    default void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    default void onActivityDestroyed(Activity activity) {
    }
}
