package com.bytedance.ttgame.module.firebase.api;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import org.json.JSONObject;

/**
 * Firebase analytics events and remote config values for the game.
 */
public interface IFirebaseService extends IModuleApi {

    void sendAnalyticsEvent(Context context, String event, Bundle bundle);

    /** A purchase, its amount scaled by the "firebase_coefficient" setting. */
    void sendPayAnalyticsEvent(Context context, String event, float amount, String currency);

    void setFirebaseRemoteConfigDefaults(JSONObject keysAndDefaults);

    String getFirebaseRemoteConfigStringValueForKey(String key);

    boolean getFirebaseRemoteConfigBooleanValueForKey(String key);

    double getFirebaseRemoteConfigDoubleValueForKey(String key);

    long getFirebaseRemoteConfigLongValueForKey(String key);
}
