package com.bytedance.ttgame.channel.pay;

import com.bytedance.ttgame.module.pay.api.I18nPayInfo;
import com.bytedance.ttgame.module.pay.api.OrderResponse;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

import android.text.TextUtils;

/**
 * Turns the game server's order into the pay service's request.
 */
public class PayInfoMapper {

    /** Null when the server sent no pay info. The product falls back to the game's own. */
    public static I18nPayInfo transfrom(OrderResponse.PayInfo payInfo, RocketPayInfo rocketPayInfo) {
        if (payInfo == null) {
            return null;
        }
        I18nPayInfo info = new I18nPayInfo()
                .setMerchantId(payInfo.merchantId)
                .setTimestamp(payInfo.timestamp)
                .setBizContent(payInfo.bizContent)
                .setSign(payInfo.sign)
                .setSubscription(payInfo.subscription)
                .setPrice(payInfo.price)
                .setLocalSharkBlock(payInfo.sharkBlock);
        String productId = payInfo.productId;
        if (TextUtils.isEmpty(productId) && rocketPayInfo != null) {
            productId = rocketPayInfo.getProductId();
        }
        info.setProductId(productId).setOrderId(payInfo.orderId);
        return info;
    }
}
