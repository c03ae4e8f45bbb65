package com.ss.android.token;

import java.util.ArrayList;
import java.util.List;

/**
 * The token manager's settings: how often the token is beaten, whether requests sign it, and the
 * hosts whose requests carry it.
 */
public class TokenConfigBuilder {
    long updateInterval = TokenConstants.MAX_BEAT_INTERVAL;
    boolean tokenSign;
    final List<String> hosts = new ArrayList<>();

    public TokenConfigBuilder setUpdateInterval(long interval) {
        updateInterval = interval;
        return this;
    }

    public TokenConfigBuilder setTokenSign(boolean sign) {
        tokenSign = sign;
        return this;
    }

    public TokenConfigBuilder addHostList(List<String> hostList) {
        hosts.addAll(hostList);
        return this;
    }
}
