package com.bytedance.sdk.account.platform.base;

/**
 * A request to a platform's authorizer.
 */
public class AuthRequest {
}
