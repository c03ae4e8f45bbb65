package com.bytedance.android.pipopay.impl.model;

/**
 * An order's state as the order query answers it. The ordinals are the detail codes of query
 * failures (see OrderDetailCode): one-time orders end at Success (2) or Failed/Closed/Expired
 * (3-5), subscriptions at Active/Expired/Cancelled or Abandoned/SusPended/Preorder; any other
 * state is queried again.
 */
public enum OrderState {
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
    Preorder;

    /**
     * The state named by the server's status (any case); Unknown for a status it doesn't name.
     */
    public static OrderState from(String status) {
        for (OrderState state : values()) {
            if (state.name().equalsIgnoreCase(status)) {
                return state;
            }
        }
        return Unknown;
    }
}
