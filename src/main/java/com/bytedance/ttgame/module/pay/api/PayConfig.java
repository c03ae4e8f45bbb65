package com.bytedance.ttgame.module.pay.api;

/**
 * The pay module's config: the app's Google Play licence key (iap key).
 */
public class PayConfig {
    private final String iapKey;

    public PayConfig(String iapKey) {
        this.iapKey = iapKey;
    }

    public String getIapKey() {
        return iapKey;
    }
}
