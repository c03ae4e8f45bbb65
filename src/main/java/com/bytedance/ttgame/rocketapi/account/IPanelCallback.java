package com.bytedance.ttgame.rocketapi.account;

/**
 * Events of the login panel; its members come with the account module that calls them.
 */
public interface IPanelCallback {
}
