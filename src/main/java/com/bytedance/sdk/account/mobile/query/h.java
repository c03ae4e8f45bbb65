package com.bytedance.sdk.account.mobile.query;

/**
 * The email register query.
 */
public class h extends MobileQueryResult {
}
