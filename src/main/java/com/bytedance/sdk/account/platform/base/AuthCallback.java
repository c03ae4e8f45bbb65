package com.bytedance.sdk.account.platform.base;

/**
 * The authorizers' name for an authorization callback; it is taken wherever an AuthorizeCallback is.
 */
public interface AuthCallback extends AuthorizeCallback {
}
