/*
 * Carries one purchase request as plain mutable fields that the caller sets one by one. Only
 * amount, productId and extraInfo can be read back here; currency, the role and server fields,
 * sdkOpenId, roleVipLevel and duration have setters only.
 */
package com.bytedance.ttgame.rocketapi.pay;

/**
 * What the game asks to buy: the product, its price (amount, in the currency's smallest unit)
 * and the buying role. duration is filled in by the pay flow.
 */
public class RocketPayInfo {
    /**
     * An int in the currency's smallest unit, so 6.99 in a two-decimal currency is stored as 699,
     * and the int range caps a price at 2147483647 units.
     */
    private int amount;
    private String currency;
    private String productId;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String sdkOpenId;
    private int roleVipLevel;
    private String extraInfo;
    /**
     * Stays 0 until something calls setDuration.
     */
    private int duration;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public void setRoleVipLevel(int roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
