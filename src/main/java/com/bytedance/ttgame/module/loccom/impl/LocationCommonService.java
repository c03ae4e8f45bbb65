/*
 * Returns the stored location from LocationCommon, read through the application context; a null
 * context gives null, so callers must check.
 */
package com.bytedance.ttgame.module.loccom.impl;

import android.content.Context;

import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.module.loccom.api.LocationInfo;

/**
 * The location kept by LocationCommon.
 */
public class LocationCommonService implements ILocationCommonService {

    @Override
    public LocationInfo getLocationInfo(Context context) {
        return context == null ? null : LocationCommon.read(context.getApplicationContext());
    }
}
