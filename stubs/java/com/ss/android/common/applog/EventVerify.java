// Stands in for the event log library's event verification: while enabled, each uploaded batch is also sent to the verify URL.
package com.ss.android.common.applog;

public class EventVerify {
    private static final EventVerify INSTANCE = new EventVerify();
    private volatile String url;
    private volatile boolean enable;

    public static EventVerify inst() {
        return INSTANCE;
    }

    public void setEventVerifyUrl(String url) {
        this.url = url;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** The verify URL while verification is on and a URL is set, else null. */
    String activeUrl() {
        String u = url;
        return enable && u != null && !u.isEmpty() ? u : null;
    }
}
