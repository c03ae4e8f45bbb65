package com.bytedance.ttgame.module.gameinfo.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The game's server list and the user's roles, from the SDK's server.
 */
public interface IGameInfoService extends IModuleApi {
    /**
     * gameVersion "" asks for the servers of every version.
     */
    void getServerAndRoleList(String gameVersion, GetGameInfoCallback<ServerRoleList> callback);

    interface GetGameInfoCallback<T> {
        void onSuccess(T result);

        void onFail(GSDKError error);
    }
}
