// Stands in for the analytics library's AppContext: the app's identity that the host app hands to device registration.
package com.ss.android.common;

public interface AppContext {
    int getAid();

    String getChannel();

    String getVersion();
}
