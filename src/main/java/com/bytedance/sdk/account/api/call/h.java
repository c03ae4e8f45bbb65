package com.bytedance.sdk.account.api.call;

import android.os.Bundle;

import com.bytedance.sdk.account.user.UserInfo;

import org.json.JSONObject;

/**
 * A third-party login's or bind's result: the passport user, and the tips and raw answer the
 * server sent.
 */
public class h extends BaseApiResult {
    public UserInfo userInfo;
    public String errorTip;
    public Bundle dataTip;
    public String confirmTip;
    public JSONObject result;

    public h(boolean success, int api) {
        super(success, api);
    }
}
