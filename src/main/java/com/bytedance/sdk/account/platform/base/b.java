package com.bytedance.sdk.account.platform.base;

/**
 * A platform login handed to the caller: the callback its authorization reports to.
 */
public interface b extends AuthorizeCallback {
}
