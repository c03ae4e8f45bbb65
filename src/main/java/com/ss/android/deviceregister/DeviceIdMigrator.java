/*
 * Runs a one-time migration of stored device identifiers, gated by MigrationChecker. The checker
 * is marked done whether or not the migration ran.
 */
package com.ss.android.deviceregister;

import android.content.Context;

import com.ss.android.deviceregister.base.RegisterBaseConfig;
import com.ss.android.deviceregister.core.cache.CacheProvider;

final class DeviceIdMigrator {

    static void migrateLegacyDeviceIds(Context context) {
        MigrationChecker checker = new MigrationChecker(context);

        if (checker.shouldMigrate()) {
            LegacySpCleaner.clearSp(context);
            CacheProvider cacheProvider = DeviceStateStore.getProvider(context);
            // Read before the clears below, so the previous id is kept as the old device id after
            // its cache entry is gone.
            String did = cacheProvider.getDeviceId();
            RegisterBaseConfig.setOldDeviceId(did);

            //clear existing cache info.
            cacheProvider.clear("openudid");
            cacheProvider.clear("clientudid");
            cacheProvider.clear("udid");
            cacheProvider.clear("udid_list");
            cacheProvider.clear("device_id");
            //clear all existing did ,iid
            DeviceRegister.clearDidAndIid(context, "clearMigrationInfo");
        }

        checker.markDone();
    }
}
