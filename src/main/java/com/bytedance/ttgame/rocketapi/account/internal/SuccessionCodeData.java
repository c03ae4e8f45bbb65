package com.bytedance.ttgame.rocketapi.account.internal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The data of a succession code answer: the code and its password.
 */
public class SuccessionCodeData implements Serializable {
    @SerializedName("succession_code")
    public String successionCode;
    @SerializedName("password")
    public String password;
}
