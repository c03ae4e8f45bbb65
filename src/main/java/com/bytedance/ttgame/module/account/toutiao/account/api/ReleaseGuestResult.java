/*
 * Holds the server's reply to releasing a guest account. Gson fills data from the "data" key.
 * gsdkError has no SerializedName, so Gson maps it by its field name.
 */
package com.bytedance.ttgame.module.account.toutiao.account.api;

import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to releasing a guest account.
 */
public class ReleaseGuestResult extends BaseResponse {
    @SerializedName("data")
    public Data data;
    public GSDKError gsdkError;

    public static class Data {
        @SerializedName("is_visitor")
        public boolean is_visitor;
        @SerializedName("user_info")
        public UserInfoData userInfo;
    }
}
