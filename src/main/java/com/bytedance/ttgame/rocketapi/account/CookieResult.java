/*
 * Carries a cookie-switch query or change outcome: a GSDKError plus the status flag.
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class CookieResult {
    public GSDKError gsdkError;
    /** Whether cookies are accepted. */
    public boolean status;
}
