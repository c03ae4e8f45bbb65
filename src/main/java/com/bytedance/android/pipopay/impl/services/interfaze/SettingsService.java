/*
 * Settings access: raw local and online settings objects, plus a switchable flag for the new
 * restore order and the start delay, maximum time and interval used when restoring orders.
 */
package com.bytedance.android.pipopay.impl.services.interfaze;

import com.bytedance.android.pipopay.impl.setttings.PipoLocalSettings;
import com.bytedance.android.pipopay.impl.setttings.PipoOnlineSettings;

public interface SettingsService {
    PipoLocalSettings getLocalSettings();

    PipoOnlineSettings getOnlineSettings();

    void setUseNewRestoreOrder(boolean isUseNewRestoreOrder);

    boolean isUseNewRestoreOrder();

    long getTryToStartRestoreTaskDelayAfterGpDismissInMill();

    long getMaxRestoreOrderTimeInMill();

    long getRestoreOrderIntervalInMill();
}
