package com.bytedance.ttgame.channel.pay;

import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the game server for the goods a role may buy, each with its running activities. A failed
 * answer comes back as goods whose error holds the server's code and message. After release() the
 * answer is dropped.
 */
public class ActivityGoodsDataSource {
    static final String PATH = "/gsdk/pay/goods";
    private volatile boolean mReleased;

    public void queryActivityGoods(Context context, QueryGoodsParams params, Map<String, String> extraParams, ICallback<RocketGoods> callback) {
        // QueryGoodsParams hands out only some of its fields; its JSON form holds them all.
        JsonObject query = new Gson().toJsonTree(params).getAsJsonObject();
        Map<String, String> form = new LinkedHashMap<>();
        form.put("role_id", text(query, "roleId"));
        form.put("server_id", text(query, "serverId"));
        form.put("sdk_open_id", text(query, "sdkOpenId"));
        if (extraParams != null) {
            form.putAll(extraParams);
        }
        GameServer.post(PATH, form, answer -> {
            if (mReleased || callback == null) {
                return;
            }
            JSONObject goods = new JSONObject();
            try {
                goods.put("gsdkError", new JSONObject().put("code", answer.optInt("code", -1)).put("message", answer.optString("message")));
                goods.putOpt("rocketGoods", answer.optJSONObject("data"));
            } catch (Exception ignored) {
            }
            RocketGoods result = new Gson().fromJson(goods.toString(), RocketGoods.class);
            if (result.isSuccess()) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(result);
            }
        });
    }

    public void release() {
        mReleased = true;
    }

    private static String text(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
