package com.bytedance.ttgame.rocketapi.account;

/**
 * Answers getLatestUserInfo; its members come with the account module that calls them.
 */
public interface ILoginInfoCallback {
}
