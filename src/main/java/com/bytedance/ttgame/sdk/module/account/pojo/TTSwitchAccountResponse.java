package com.bytedance.ttgame.sdk.module.account.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The passport's answer to switching the session to another of the device's accounts:
 * message "success" with the new session's token, or "error" with error_code and description.
 */
public class TTSwitchAccountResponse implements Serializable {
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Data data;

    public static class Data implements Serializable {
        @SerializedName("error_code")
        public int error_code;
        @SerializedName("description")
        public String description;
        @SerializedName("token")
        public String token;
    }
}
