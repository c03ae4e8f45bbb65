/*
 * Build constants for this library module: a release build with debugging off and version code
 * 30390.
 */
package com.bytedance.sdk.account.extra;

final public class ExtraBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.sdk.account.extra";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 30390;
}
