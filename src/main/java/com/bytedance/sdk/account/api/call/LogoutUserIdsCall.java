/*
 * Result holding the list of logged-out user ids; the setter stores the caller's list reference,
 * so later changes to that list show through the getter.
 */
package com.bytedance.sdk.account.api.call;

import java.util.List;

/**
 * 返回登出的userIds
 */
public class LogoutUserIdsCall extends BaseApiResult {

    private List<String> logoutUserIds;

    public LogoutUserIdsCall(boolean success, int api) {
        super(success, api);
    }

    public List<String> getLogoutUserIds() {
        return logoutUserIds;
    }

    public void setLogoutUserIds(List<String> list) {
        logoutUserIds = list;
    }

}
