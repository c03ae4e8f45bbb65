package com.bytedance.ttgame.sdk.module.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Facts about the device.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** Free bytes on external storage; 0 when it is not mounted or can't be read. */
    public static long getAvailableExternalStorageSize() {
        try {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return 0L;
            }
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0L;
        }
    }
}
