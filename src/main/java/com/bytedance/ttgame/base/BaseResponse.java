package com.bytedance.ttgame.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The fields every SDK server answer has: code (0 is success), message and the server's log id.
 */
public class BaseResponse implements Serializable {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("log_id")
    public String logId;
}
