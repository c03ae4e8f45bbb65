/*
 * Tells the SDK whether to prefetch the advertising id and how long to wait for it. The default
 * turns prefetch off on Meizu devices and waits 100.
 */
package com.ss.android.deviceregister;

import com.ss.android.deviceregister.utils.DeviceUtils;

public interface AdIdConfig {
    /**
     * 是否是打开adId采集
     */
    boolean enablePrefetchAdId();

    /**
     * adId采集的等待时间
     */
    long getAdIdWaitTime();

    class DefaultAdIdConfig implements AdIdConfig{
        @Override
        public boolean enablePrefetchAdId() {
            return !DeviceUtils.isMeizu();
        }

        @Override
        public long getAdIdWaitTime() {
            return 100;
        }
    }

}
