package com.bytedance.android.pipopay.api;

/**
 * UNKNOWN is the payType of every new PayResult2 until withPayType changes it.
 */
public enum PayType {
    UNKNOWN,
    PRE, //commodity pre
    NOMAL, //for pay
    EXTRA_TOKEN,//uploadtoken
    EXTRA_QUERY,//queryorder
    CAIJING_CALLBACK,//caijing callback
    CAIJING_TOKEN;//caijing token
}
