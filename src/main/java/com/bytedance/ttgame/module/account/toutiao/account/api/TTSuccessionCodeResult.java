package com.bytedance.ttgame.module.account.toutiao.account.api;

import com.bytedance.ttgame.base.GSDKError;

/**
 * A succession code request's outcome.
 */
public class TTSuccessionCodeResult {
    public GSDKError gsdkError;
    public TTSuccessionCodeInfo data;
}
