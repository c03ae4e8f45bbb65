/*
 * Declares a callback-driven authorizer extending AuthPlatform that takes a scope string and a
 * platform name, with scope values and result key constants.
 */
package com.bytedance.sdk.account.platform.api;

import com.bytedance.sdk.account.platform.base.AuthCallback;

public interface WxAuthorizer extends AuthPlatform {

  /**
   * Needs no Activity, unlike the other authorizers, and returns a boolean as well as using the
   * callback.
   */
  boolean authorize(String scope, String platformName, AuthCallback callback);

  void onDestroy();

  String getWxAppId();

  @Deprecated
  boolean isWXAppSupportAPI();

  interface WxScopes {
    public static final String WX_SCOPE_BASE = "snsapi_base";
    public static final String WX_SCOPE_INFO = "snsapi_userinfo";
  }

  interface WxAuthKeys {
    public static final String OPEN_ID = "openId";
    public static final String AUTH_CODE = "auth_code";
    public static final String STATE = "state";
    public static final String URL = "url";
  }
}
