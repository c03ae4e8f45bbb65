/*
 * Declares an authorizer contract that extends AuthPlatform and takes an AuthRequest alongside the
 * Activity, with string key constants for auth results and user-info scopes.
 */
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;

import com.bytedance.sdk.account.platform.base.AuthCallback;
import com.bytedance.sdk.account.platform.base.AuthRequest;

public interface RequestAuthorizer extends AuthPlatform {

  /**
   * Returns nothing, so any outcome reaches the caller only through the callback.
   */
  void authorize(Activity activity, AuthRequest request, AuthCallback callback);

  interface AuthResultKeys {
    public static final String AUTH_CODE = "auth_code";
    public static final String AUTH_METHOD = "auth_method";
    public static final String STATE = "state";
    public static final String GRANTED_PERMISSION = "granted_permission";
    public static final String EXTRA = "extra";
  }

  interface UserInfoScopes {
    public static final String USER_INFO = "user_info";
    public static final String MOBILE = "mobile";
  }
}
