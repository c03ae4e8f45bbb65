/*
 * Result carrying a ticket string, which is null until setTicket is called; success and api go
 * unchanged to BaseApiResult.
 */
package com.bytedance.sdk.account.api.call;

/**
 * ticket返回参数
 */
public class TicketCall extends BaseApiResult {

    private String ticket = null;

    public TicketCall(boolean success, int api) {
        super(success, api);
    }

    public String getTicket() {
        return this.ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
