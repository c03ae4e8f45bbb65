/*
 * Posts the form from OrderParams.toForm to the order endpoint through GameServer and parses the
 * whole JSON answer into an OrderResponse. Code 0 goes to onSuccess. Any other code, including
 * GameServer's NETWORK_ERROR, goes to onFailed.
 */
package com.bytedance.ttgame.channel.pay;

import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.account.api.OrderParams;
import com.bytedance.ttgame.module.pay.api.OrderResponse;
import com.google.gson.Gson;

/**
 * Creates an order on the game server. After release() the answer is dropped.
 */
public class OrderDataSource {
    static final String PATH = "/gsdk/pay/order/create";
    private volatile boolean mReleased;

    public void createOrder(Context context, OrderParams params, ICallback<OrderResponse> callback) {
        GameServer.post(PATH, params.toForm(), answer -> {
            // Checked on the main thread when the answer arrives. release() only suppresses the
            // callback; the request itself still runs.
            if (mReleased || callback == null) {
                return;
            }
            OrderResponse response = new Gson().fromJson(answer.toString(), OrderResponse.class);
            if (response.code == 0) {
                callback.onSuccess(response);
            } else {
                callback.onFailed(response);
            }
        });
    }

    public void release() {
        mReleased = true;
    }
}
