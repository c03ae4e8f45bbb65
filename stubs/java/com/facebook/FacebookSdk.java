// Stands in for the Facebook SDK's settings (FacebookSdk): the data processing options and the automatic app-event switch, kept for the SDK's event logging, which is not part of this build.
package com.facebook;

public final class FacebookSdk {
    private static String[] dataProcessingOptions = new String[0];
    private static int dataProcessingCountry;
    private static int dataProcessingState;
    private static boolean autoLogAppEventsEnabled = true;

    private FacebookSdk() {
    }

    /** Options without a place: country and state 0. */
    public static void setDataProcessingOptions(String[] options) {
        setDataProcessingOptions(options, 0, 0);
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options == null ? new String[0] : options.clone();
        dataProcessingCountry = country;
        dataProcessingState = state;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }
}
