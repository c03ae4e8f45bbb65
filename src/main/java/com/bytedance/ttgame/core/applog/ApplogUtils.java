package com.bytedance.ttgame.core.applog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;

/**
 * The event log's custom headers (sent with every batch and request) and its channel.
 */
public final class ApplogUtils {
    private static final Bundle CUSTOM_HEADERS = new Bundle();

    private ApplogUtils() {
    }

    public static void init(Context context, SdkConfig config) {
        if (config != null) {
            putCustomHeader("sdk_channel", getChannel(context, config));
            putCustomHeader("server_region", String.valueOf(config.serverRegion));
        }
    }

    /** The config's channel; "GooglePlay" when it names none. */
    public static String getChannel(Context context, SdkConfig config) {
        return config == null || TextUtils.isEmpty(config.channel) ? "GooglePlay" : config.channel;
    }

    /** A copy of the custom headers. */
    public static Bundle getCustomHeaders() {
        synchronized (CUSTOM_HEADERS) {
            return new Bundle(CUSTOM_HEADERS);
        }
    }

    /** A null or empty value removes the header. */
    public static void putCustomHeader(String key, String value) {
        synchronized (CUSTOM_HEADERS) {
            if (TextUtils.isEmpty(value)) {
                CUSTOM_HEADERS.remove(key);
            } else {
                CUSTOM_HEADERS.putString(key, value);
            }
        }
    }

    public static void updateCustomHeadersLocation(String country, String province, String city, String countryCode) {
        putCustomHeader("location_country", country);
        putCustomHeader("location_province", province);
        putCustomHeader("location_city", city);
        putCustomHeader("location_country_code", countryCode);
    }

    /** null: this build has no AppsFlyer module. */
    public static String getAppsFlyerUID(Context context) {
        return null;
    }

    /** null: this build has no Adjust module. */
    public static String getAdjustDid() {
        return null;
    }
}
