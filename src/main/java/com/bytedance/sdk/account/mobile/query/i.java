package com.bytedance.sdk.account.mobile.query;

/**
 * The email send-code query.
 */
public class i extends MobileQueryResult {
}
