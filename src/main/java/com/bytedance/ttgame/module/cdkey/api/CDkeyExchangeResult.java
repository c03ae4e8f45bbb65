package com.bytedance.ttgame.module.cdkey.api;

/**
 * A redeemed code; the reward itself reaches the role through the game server.
 */
public class CDkeyExchangeResult {
}
