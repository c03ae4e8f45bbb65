// Stands in for the passport library's full user: the passport user with its name, screen name and avatar.
package com.ss.android.account;

import com.bytedance.sdk.account.user.UserInfo;

import org.json.JSONObject;

public class c extends UserInfo {
    public String screenName;
    private final String userName;
    private final String avatarUrl;

    public c(JSONObject data) {
        super(data);
        screenName = data.optString("screen_name");
        userName = data.optString("name");
        avatarUrl = data.optString("avatar_url");
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
