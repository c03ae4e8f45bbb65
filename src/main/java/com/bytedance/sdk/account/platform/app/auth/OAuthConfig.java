package com.bytedance.sdk.account.platform.app.auth;

/**
 * An OAuth client's endpoints and client id; the Google service signs in for this client.
 */
public class OAuthConfig {
    public final String authEndpoint;
    public final String tokenEndpoint;
    public final String clientId;

    public OAuthConfig(String authEndpoint, String tokenEndpoint, String clientId) {
        this.authEndpoint = authEndpoint;
        this.tokenEndpoint = tokenEndpoint;
        this.clientId = clientId;
    }
}
