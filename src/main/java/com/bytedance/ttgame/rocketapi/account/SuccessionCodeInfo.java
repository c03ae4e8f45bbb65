package com.bytedance.ttgame.rocketapi.account;

/**
 * A succession (inherit) code and its password, used to log in on another device.
 */
public class SuccessionCodeInfo {
    public String successionCode;
    public String password;
}
