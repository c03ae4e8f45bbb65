package com.bytedance.sdk.account.platform.api;

import android.app.Activity;

import com.bytedance.sdk.account.platform.base.ActivityResultHandler;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;

import java.util.List;

public interface FacebookService extends AuthPlatform {

    /**
     * Logs in with the read permissions asked; the callback gets the access token.
     */
    LoginResult loginWithReadPermissions(Activity activity, List<String> permissions, AuthorizeCallback callback);

    /** A started login. */
    interface LoginResult extends ActivityResultHandler {
    }
}
