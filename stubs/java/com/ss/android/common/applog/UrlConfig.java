// Stands in for the event log library's URL config: where devices register and where event batches are uploaded, each tried in order.
package com.ss.android.common.applog;

public class UrlConfig {
    private final String[] registerUrls;
    private final String[] sendLogUrls;

    public UrlConfig(String[] registerUrls, String[] sendLogUrls) {
        this.registerUrls = registerUrls == null ? new String[0] : registerUrls;
        this.sendLogUrls = sendLogUrls == null ? new String[0] : sendLogUrls;
    }

    public String[] getRegisterUrls() {
        return registerUrls;
    }

    public String[] getSendLogUrls() {
        return sendLogUrls;
    }
}
