/*
 * Posts the app id from the SDK config to the products endpoint through GameServer and builds a
 * ProductsResponse from the answer's data object. It then copies the top-level code and message
 * into that response, and code 0 means success.
 */
package com.bytedance.ttgame.channel.pay;

import com.bytedance.ttgame.channel.pay.entity.ProductsResponse;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches the game's products (their ids and whether each is a subscription) from the game server.
 * After release() the answer is dropped.
 */
public class ProductsDataSource {
    static final String PATH = "/gsdk/pay/products";
    private volatile boolean mReleased;

    public void fetchProducts(ICallback<ProductsResponse> callback) {
        Map<String, String> form = new HashMap<>();
        // GameServer adds a sign entry to this map, so it must stay mutable.
        form.put("app_id", ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appId);
        GameServer.post(PATH, form, answer -> {
            if (mReleased || callback == null) {
                return;
            }
            // The answer is {"code":..,"message":..,"data":{"products":[...]}}.
            JSONObject data = answer.optJSONObject("data");
            // A missing data object parses as "{}", which leaves products null, so onSuccess can
            // receive a null product list.
            ProductsResponse response = new Gson().fromJson(data == null ? "{}" : data.toString(), ProductsResponse.class);
            // The code defaults to -1 when the answer lacks one, so a malformed answer goes to
            // onFailed. GameServer's NETWORK_ERROR goes there as well.
            response.code = answer.optInt("code", -1);
            response.message = answer.optString("message");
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
