package com.bytedance.ttgame.module.cloud.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Cloud config: values the server may change, with defaults from the SDK config file.
 */
public interface ICloudService extends IModuleApi {

    /** The value of a cloud key (Integer, Boolean, String, ...); null for a key nobody knows. */
    Object fetchValue(String key);
}
