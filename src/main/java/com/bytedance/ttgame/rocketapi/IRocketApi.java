package com.bytedance.ttgame.rocketapi;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The SDK's general services for the game: event reporting and the device and app basics.
 */
public interface IRocketApi extends IModuleApi {
    void onEvent(String eventName, JSONObject params);

    /**
     * Keys the game reads: device_id, aid, version_code, version_name, device_brand,
     * device_platform, device_type, app_name.
     */
    HashMap<String, String> getBasicData(Context context);

    String getChannelOp(Context context);
}
