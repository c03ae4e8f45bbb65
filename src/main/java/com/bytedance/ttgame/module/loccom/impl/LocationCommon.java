package com.bytedance.ttgame.module.loccom.impl;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.loccom.api.LocationInfo;

import java.util.Locale;

/**
 * The user's location as the SDK keeps it (shared preferences "location_*"). Until a location is
 * stored, the country code is the device's.
 */
public final class LocationCommon {
    private LocationCommon() {
    }

    /** Stores the device's country code when no location is stored yet. */
    public static void init(SdkConfig config) {
        Context context = ModuleManager.INSTANCE.getAppContext();
        if (context != null && TextUtils.isEmpty(SpUtil.getSharedPreferences("location_country_code", context))) {
            SpUtil.setSharedPreferences("location_country_code", Locale.getDefault().getCountry(), context);
        }
    }

    static LocationInfo read(Context context) {
        LocationInfo info = new LocationInfo();
        info.country = SpUtil.getSharedPreferences("location_country", context);
        info.province = SpUtil.getSharedPreferences("location_province", context);
        info.city = SpUtil.getSharedPreferences("location_city", context);
        info.countryCode = SpUtil.getSharedPreferences("location_country_code", context);
        if (TextUtils.isEmpty(info.countryCode)) {
            info.countryCode = Locale.getDefault().getCountry();
        }
        return info;
    }
}
