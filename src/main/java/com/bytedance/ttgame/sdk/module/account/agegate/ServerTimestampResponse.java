/*
 * Parsed by Gson; success means the inherited code is 0, and data stays null if the body has no
 * "data" object.
 */
package com.bytedance.ttgame.sdk.module.account.agegate;

import com.bytedance.ttgame.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/** The server time in seconds, under data.timestamp. */
public class ServerTimestampResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public boolean isSuccess() {
        return code == 0;
    }

    public static class Data {
        @SerializedName("timestamp")
        public long timestamp;
    }
}
