package com.bytedance.sdk.account.platform.api;

import android.app.Activity;

import com.bytedance.sdk.account.platform.base.ActivityResultHandler;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;

public interface IVkService extends AuthPlatform {

    /**
     * Authorizes with VK; the callback gets the access token.
     */
    AuthResultHandler authorize(Activity activity, AuthorizeCallback callback);

    /** A started authorization. */
    interface AuthResultHandler extends ActivityResultHandler {
    }
}
