// Stands in for the event log library's URL config: where event batches are uploaded, tried in order.
package com.ss.android.common.applog;

public class UrlConfig {
    private final String[] sendLogUrls;

    public UrlConfig(String... sendLogUrls) {
        this.sendLogUrls = sendLogUrls == null ? new String[0] : sendLogUrls;
    }

    public String[] getSendLogUrls() {
        return sendLogUrls;
    }
}
