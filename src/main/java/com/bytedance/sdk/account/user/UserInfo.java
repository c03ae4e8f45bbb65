package com.bytedance.sdk.account.user;

import com.ss.android.account.model2.a_2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A passport user as the server sent it: the user id, the accounts bound to it ("connects": one
 * per platform, with the platform's screen name) and the raw answer.
 */
public class UserInfo {
    private final long userId;
    private final Map<String, a_2> bindMap = new LinkedHashMap<>();
    private final JSONObject rawData;

    public UserInfo(JSONObject data) {
        rawData = data;
        userId = data.optLong("user_id");
        JSONArray connects = data.optJSONArray("connects");
        for (int n = 0; connects != null && n < connects.length(); n++) {
            JSONObject connect = connects.optJSONObject(n);
            a_2 bind = new a_2();
            bind.mName = connect.optString("platform");
            bind.mNickname = connect.optString("platform_screen_name");
            bindMap.put(bind.mName, bind);
        }
    }

    public long getUserId() {
        return userId;
    }

    public Map<String, a_2> getBindMap() {
        return bindMap;
    }

    public JSONObject getRawData() {
        return rawData;
    }
}
