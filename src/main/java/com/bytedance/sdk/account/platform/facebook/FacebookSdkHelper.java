/*
 * Static wrappers that forward data-processing and auto-logging settings straight to FacebookSdk,
 * adding no state or checks of their own.
 */
package com.bytedance.sdk.account.platform.facebook;

import com.facebook.FacebookSdk;

public class FacebookSdkHelper {

  public static void setEnableLDUForCalifornia() {
    // Passes country 1 and state 1000 explicitly instead of 0, which would leave location
    // detection to the Facebook SDK.
    FacebookSdk.setDataProcessingOptions(new String[] {"LDU"}, 1, 1000);
  }

  public static void setDataProcessingOptionsNotEnable() {
    // An empty options array turns data processing options off.
    FacebookSdk.setDataProcessingOptions(new String[0]);
  }

  public static void setDataProcessingOptions(String[] options, int country, int state) {
    FacebookSdk.setDataProcessingOptions(options,country,state);
  }

  public static void setAutoLogAppEventsEnabled(boolean enabled){
    FacebookSdk.setAutoLogAppEventsEnabled(enabled);
  }
}
