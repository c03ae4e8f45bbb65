package com.bytedance.ttgame.rocketapi.account;

/**
 * The last logged-in user as stored on the device; empty when there is none.
 */
public class LatestUserInfo {
}
