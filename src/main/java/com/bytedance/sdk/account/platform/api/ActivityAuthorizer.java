/*
 * Declares an authorizer contract that extends AuthPlatform with a single Activity-based authorize
 * call, plus constant groups for region codes and token-field key names.
 */
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;

import com.bytedance.sdk.account.platform.base.AuthCallback;

public interface ActivityAuthorizer extends AuthPlatform {

  /**
   * Takes no request object, unlike RequestAuthorizer, and returns nothing, so results reach the
   * caller only through the callback.
   */
  void authorize(Activity activity, AuthCallback callback);

  interface RegionType {
    public static final int CN = 1;
    public static final int IO = 2;
  }

  interface TokenKeys {
    public static final String ACCESS_TOKEN = "access_token";
    public static final String TOKEN_TYPE = "token_type";
    public static final String MAC_KEY = "mac_key";
    public static final String MAC_ALGORITHM = "mac_algorithm";
    public static final String EXPIRE_IN = "expire_in";
    public static final String KID = "kid";
    public static final String ORIGINAL_JSON = "original_json";
  }
}
