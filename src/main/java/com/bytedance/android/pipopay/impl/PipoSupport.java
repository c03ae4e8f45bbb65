package com.bytedance.android.pipopay.impl;

import com.bytedance.android.pipopay.PipoPayConfig;
import com.bytedance.android.pipopay.impl.services.impl.SettingsServiceImpl;
import com.bytedance.android.pipopay.impl.services.interfaze.RestoreOrderListener;
import com.bytedance.android.pipopay.impl.services.interfaze.SettingsService;

/**
 * The services behind the pay flows, made by init from the config: the settings and the restore
 * of orders whose token upload didn't finish.
 */
public class PipoSupport {
    private static final PipoSupport SUPPORT = new PipoSupport();

    private SettingsService settingsService;
    private RestoreOrderListener restoreOrderService;

    public static PipoSupport getSupport() {
        return SUPPORT;
    }

    public void init(PipoPayConfig config) {
        settingsService = new SettingsServiceImpl(config.mApplication);
        restoreOrderService = new RestoreOrderService(settingsService);
    }

    public SettingsService getSettingsService() {
        return settingsService;
    }

    public RestoreOrderListener getRestoreOrderService() {
        return restoreOrderService;
    }
}
