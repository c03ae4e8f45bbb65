package com.bytedance.sdk.account.platform.google;

import android.content.Context;

import com.bytedance.sdk.account.platform.base.ServiceRegistry;

/**
 * The Google app id; registered, it creates the Google service.
 */
public class GoogleConfig implements ServiceRegistry.Provider {
    private final String appId;

    public GoogleConfig(String appId) {
        this.appId = appId;
    }

    @Override
    public Object create(Context context) {
        return new GoogleServiceImpl(appId);
    }
}
