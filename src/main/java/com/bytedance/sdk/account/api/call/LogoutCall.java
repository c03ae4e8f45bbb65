/*
 * Logout result that adds a session key, read and written through its accessor pair, and a public
 * mLogoutScene string; both stay null until set.
 */
package com.bytedance.sdk.account.api.call;

/**
 * 登出返回实体对象
 */
public class LogoutCall extends BaseApiResult {

    private String sessionKey;

    public String mLogoutScene;

    public LogoutCall(boolean success, int api) {
        super(success, api);
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

}
