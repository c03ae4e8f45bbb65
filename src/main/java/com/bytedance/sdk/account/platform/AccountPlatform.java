package com.bytedance.sdk.account.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A platform's side of the passport: its app id and name, and the auth task factory for each
 * platform name (by the data its authorization gives: a plain or user token, a token and secret,
 * a MAC token, an open id).
 */
public abstract class AccountPlatform {
    static final Map<String, AuthTask.AuthTaskFactory> delegateMap = new HashMap<>();

    static {
        AuthTask.AuthTaskFactory userToken = new UserTokenAuthTask.Factory();
        delegateMap.put("google", userToken);
        delegateMap.put("facebook", userToken);
        delegateMap.put("vk", userToken);
        delegateMap.put("twitter", new SecretAuthTask.Factory());
        delegateMap.put("taptap", new MacAuthTask.Factory());
        delegateMap.put("qzone_sns", new QzonePlatform.QzoneFactory());
    }

    protected final Context context;
    protected final String platformAppId;
    /** Package-private: a login written elsewhere as an anonymous LoginContext keeps its own variables named platform. */
    final String platform;
    protected final String platformName;

    AccountPlatform(Context context, String platformAppId, String platformName) {
        this.context = context;
        this.platformAppId = platformAppId;
        this.platform = platformName;
        this.platformName = platformName;
    }
}
