package com.bytedance.sdk.account.api.call;

/**
 * 登出返回实体对象
 */
public class LogoutCall extends BaseApiResult {

    /**
     * Null until setSessionKey is called; the constructor never sets it.
     */
    private String sessionKey;

    public String mLogoutScene;

    public LogoutCall(boolean z, int i) {
        super(z, i);
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String str) {
        sessionKey = str;
    }

}
