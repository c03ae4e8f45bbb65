/*
 * Reads a start timestamp saved under a key in the gsdk_cache_repo cache. It returns -1 when the
 * cache service is missing or gives back null, and logs either the value read or the missing
 * service.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;

import timber.log.Timber;

public class StartTimeUtil {
    public static long getStartTime(String key) {
        long ans = -1;
        ICacheService cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
        if (cacheService != null) {
            Long res = cacheService.getLong("gsdk_cache_repo", key, -1L);
            if (res != null) {
                Timber.d("get " + key + " time: " + res);
                ans = res;
            }
        } else {
            Timber.e("ICacheService/getLong() is null in [getStartTime], get time failed.");
        }
        return ans;
    }
}
