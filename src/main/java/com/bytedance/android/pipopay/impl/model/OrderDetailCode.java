package com.bytedance.android.pipopay.impl.model;

/**
 * Detail codes of a failed order query (code 204): the ordinal of the OrderState the order was in.
 */
public enum OrderDetailCode {
    Unknown,
    Processing,
    Success,
    Failed,
    Closed,
    Expired,
    Active,
    Cancelled,
    Abandoned,
    SusPended,
    Preorder
}
