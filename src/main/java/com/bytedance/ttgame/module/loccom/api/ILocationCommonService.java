package com.bytedance.ttgame.module.loccom.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The user's country and region.
 */
public interface ILocationCommonService extends IModuleApi {

    /** null when nothing is known. */
    LocationInfo getLocationInfo(Context context);
}
