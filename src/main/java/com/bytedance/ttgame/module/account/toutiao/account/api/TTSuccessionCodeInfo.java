package com.bytedance.ttgame.module.account.toutiao.account.api;

/**
 * A succession code with its password, to log in with.
 */
public class TTSuccessionCodeInfo {
    public String successionCode;
    public String password;
}
