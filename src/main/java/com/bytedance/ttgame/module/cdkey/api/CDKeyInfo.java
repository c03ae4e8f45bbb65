package com.bytedance.ttgame.module.cdkey.api;

/**
 * A gift code and the role that redeems it.
 */
public class CDKeyInfo {
    private final String cdkey;
    private final String roleId;
    private final String serverId;

    public CDKeyInfo(String cdkey, String roleId, String serverId) {
        this.cdkey = cdkey;
        this.roleId = roleId;
        this.serverId = serverId;
    }
}
