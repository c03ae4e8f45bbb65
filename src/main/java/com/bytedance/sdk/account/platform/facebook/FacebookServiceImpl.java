/*
 * Hands Facebook logins to PlatformGrant, which grants at once. The request is the permissions
 * joined by plus signs, and an empty LoginResult is returned.
 */
package com.bytedance.sdk.account.platform.facebook;

import android.app.Activity;

import com.bytedance.sdk.account.platform.PlatformGrant;
import com.bytedance.sdk.account.platform.api.FacebookService;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;

import java.util.List;

/**
 * Facebook login with read permissions (PlatformGrant: no Facebook login in this build).
 */
public class FacebookServiceImpl implements FacebookService {

    @Override
    public LoginResult loginWithReadPermissions(Activity activity, List<String> permissions, AuthorizeCallback callback) {
        // For example, email and public_profile give email+public_profile.
        PlatformGrant.grant("facebook", String.join("+", permissions), callback);
        return new LoginResult() {
        };
    }
}
