/*
 * Resolves a key against two JSON sources in turn. The first is the "cloud" object that the cache
 * service holds from the remote config. The second is the "cloud" object in the raw SDK config
 * from SdkCoreData, which reads the config file on first use.
 */
package com.bytedance.ttgame.core.cloud;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.cloud.api.ICloudService;

import org.json.JSONObject;

/**
 * Cloud values: the remote config's "cloud" setting first, then the SDK config file's "cloud"
 * defaults.
 */
public class CloudService implements ICloudService {

    @Override
    public Object fetchValue(String key) {
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        JSONObject remote = cache == null ? null : cache.optJsonObject("cloud");
        // has() decides which source is used, so a remote key set to JSON null is returned as
        // JSONObject.NULL and the defaults are not consulted.
        if (remote != null && remote.has(key)) {
            return remote.opt(key);
        }
        SdkConfig config = SdkCoreData.getInstance().getSdkConfig();
        JSONObject defaults = config == null ? null : config.rawConfig.optJSONObject("cloud");
        return defaults == null ? null : defaults.opt(key);
    }
}
