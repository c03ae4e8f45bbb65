package com.bytedance.ttgame.module.secure.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The security module: it reports the device's state for a scene ("pay", "share", ...) and
 * learns which role plays.
 */
public interface ISecureService extends IModuleApi {
    void setUserInfo(int userType, String roleId, String serverId);

    void reportNow(String scene);
}
