package com.bytedance.sdk.account.api.response.vcd;

import com.bytedance.sdk.account.api.call.BaseApiResult;

public class LoginTicketResponse extends BaseApiResult {
    /**
     * Null until assigned; the constructor only passes success and api upward.
     */
    public String loginTicket;
    public LoginTicketResponse(boolean success, int api) {
        super(success, api);
    }
}
