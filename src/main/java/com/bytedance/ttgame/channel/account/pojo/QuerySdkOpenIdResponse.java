package com.bytedance.ttgame.channel.account.pojo;

import com.bytedance.ttgame.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/** The game server's answer to a user id's SDK open id query. */
public class QuerySdkOpenIdResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("sdk_open_id")
        public String sdkOpenId;
    }
}
