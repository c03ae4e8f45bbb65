package com.bytedance.ttgame.module.account.api;

import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An order request to the game server: the game's pay info (product, amount, role, server, open
 * id, extra), the pay channel, the device, the purchase id and scene, and the price the store
 * showed where it is known.
 */
public class OrderParams {
    private final String payChannelOp;
    private final JsonObject payInfo;
    private final String deviceId;
    private String purchaseId = "";
    private String purchaseScene = "";
    private long actuallyPrice = -1;
    private String actuallyCurrency = "";

    public OrderParams(String payChannelOp, RocketPayInfo rocketPayInfo, String deviceId) {
        this.payChannelOp = payChannelOp;
        // RocketPayInfo hands out only some of its fields; its JSON form holds them all.
        this.payInfo = rocketPayInfo == null ? new JsonObject() : new Gson().toJsonTree(rocketPayInfo).getAsJsonObject();
        this.deviceId = deviceId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public void setPurchaseScene(String purchaseScene) {
        this.purchaseScene = purchaseScene;
    }

    public void setActuallyPrice(long actuallyPrice) {
        this.actuallyPrice = actuallyPrice;
    }

    public void setActuallyCurrency(String actuallyCurrency) {
        this.actuallyCurrency = actuallyCurrency;
    }

    public String getProductId() {
        return text("productId");
    }

    public String getSdkOpenId() {
        return text("sdkOpenId");
    }

    /** The form the order endpoint takes; the store's price only when it is known. */
    public Map<String, String> toForm() {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("pay_channel_op", payChannelOp);
        form.put("device_id", deviceId);
        form.put("product_id", getProductId());
        form.put("amount", text("amount"));
        form.put("currency", text("currency"));
        form.put("role_id", text("roleId"));
        form.put("role_level", text("roleLevel"));
        form.put("role_name", text("roleName"));
        form.put("role_vip_level", text("roleVipLevel"));
        form.put("server_id", text("serverId"));
        form.put("sdk_open_id", getSdkOpenId());
        form.put("extra_info", text("extraInfo"));
        form.put("purchase_id", purchaseId);
        form.put("purchase_scene", purchaseScene);
        if (actuallyPrice >= 0) {
            form.put("actually_price", String.valueOf(actuallyPrice));
            form.put("actually_currency", actuallyCurrency);
        }
        return form;
    }

    private String text(String name) {
        JsonElement value = payInfo.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
