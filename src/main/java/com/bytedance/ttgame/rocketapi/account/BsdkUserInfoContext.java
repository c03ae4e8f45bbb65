package com.bytedance.ttgame.rocketapi.account;

/**
 * Which account system the logged-in user belongs to; the account module provides the kinds.
 */
public interface BsdkUserInfoContext {
}
