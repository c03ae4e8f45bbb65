package com.bytedance.sdk.account.platform.api;

/**
 * A platform's authorization service, as ServiceRegistry hands it out.
 */
public interface AuthPlatform {
}
