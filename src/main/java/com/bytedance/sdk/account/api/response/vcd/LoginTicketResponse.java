package com.bytedance.sdk.account.api.response.vcd;

import com.bytedance.sdk.account.api.call.BaseApiResult;

public class LoginTicketResponse extends BaseApiResult {
    /**
     * Null until assigned; the constructor only passes z and i upward.
     */
    public String loginTicket;
    public LoginTicketResponse(boolean z, int i) {
        super(z, i);
    }
}
