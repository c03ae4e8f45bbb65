package com.bytedance.ttgame.channelapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.module.pay.api.OrderResponse;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * A pay channel, loaded by class name. The SDK creates the order on the game server and hands the
 * channel its pay info; the channel pays and reports the stages.
 */
public interface IChannelPay {
    void init(Context context, String channelConfig, IChannelCallback<String> callback);

    /** Whether the channel pays through the SDK's own pay service. */
    boolean isBsdkPay();

    /**
     * Pays a created order: 101 when the order is blocked locally, 102 when it is accepted, 103
     * when the payment starts, then 0 or the failure's code.
     */
    void payOnSuccess(Activity activity, OrderResponse.PayInfo payInfo, RocketPayInfo rocketPayInfo, IChannelCallback<ChannelPayResult> callback);

    /** Product details: on 0 "data" holds the RocketProductInfo list, else "code" and "message". */
    void queryProductDetails(List<String> productIds, IChannelCallback<Map<String, Object>> callback);

    /** Payments finished outside a pay call: on 0 "data" holds the RocketPayResult. */
    void registerExtraPayCallback(IChannelCallback<Map<String, Object>> callback);

    void adaptGoodsForCurrency(RocketGoods goods, IChannelCallback<RocketGoods> callback);

    /** Activity callbacks the channel needs registered on the Application; null when none. */
    Application.ActivityLifecycleCallbacks getLifecycleCallback();

    void generalAction(JSONObject action);

    void registerGeneralCallback(IChannelCallback<JSONObject> callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
