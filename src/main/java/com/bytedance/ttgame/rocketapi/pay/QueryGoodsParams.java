package com.bytedance.ttgame.rocketapi.pay;

/**
 * Whose goods to query; doCurrencyAdapt asks the channel to convert prices to the local
 * currency.
 */
public class QueryGoodsParams {
    private String roleId;
    private String sdkOpenId;
    private String serverId;
    private boolean doCurrencyAdapt;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public boolean isDoCurrencyAdapt() {
        return doCurrencyAdapt;
    }
}
