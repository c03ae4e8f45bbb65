package com.bytedance.sdk.account.legacy;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.sdk.account.legacy";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 30390;
}
