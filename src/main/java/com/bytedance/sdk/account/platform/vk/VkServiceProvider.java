/*
 * Used by ServiceRegistry.init to build the VK service. Each authorize is granted at once through
 * PlatformGrant, with the app's package name as the request, and returns an empty
 * AuthResultHandler.
 */
package com.bytedance.sdk.account.platform.vk;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.account.platform.PlatformGrant;
import com.bytedance.sdk.account.platform.api.IVkService;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.ServiceRegistry;

/**
 * Creates the VK service for the app's package (PlatformGrant: no VK SDK in this build).
 */
public class VkServiceProvider implements ServiceRegistry.Provider {

    @Override
    public Object create(Context context) {
        // Read once at creation, so every authorize of this service reuses the same package name.
        final String app = context.getPackageName();
        return new IVkService() {
            @Override
            public AuthResultHandler authorize(Activity activity, AuthorizeCallback callback) {
                PlatformGrant.grant("vk", app, callback);
                return new AuthResultHandler() {
                };
            }
        };
    }
}
