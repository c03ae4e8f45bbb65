package com.bytedance.sdk.account.platform.api;

import android.app.Activity;

import com.bytedance.sdk.account.platform.base.ActivityResultHandler;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;

public interface GoogleApiService extends AuthPlatform {

    /**
     * Signs in with Google; the callback gets the account's tokens.
     */
    ActivityResultHandler authorize(Activity activity, int type, AuthorizeCallback callback);

    void googleSignOut();
}
