/*
 * Declares the local settings for pending restore orders and hosts, kept under the storage key
 * "pipo_local_settings" named in the annotation.
 */
package com.bytedance.android.pipopay.impl.setttings;

import com.bytedance.push.settings.ILocalSettings;
import com.bytedance.push.settings.annotation.f;

@f(
        storageKey = "pipo_local_settings"
)
public interface PipoLocalSettings extends ILocalSettings {
    void setNeedRestoreOrders(String needRestoreOrders);

    String getNeedRestoreOrders();

    void setHosts(String hosts);

    String getHosts();
}
