package com.bytedance.ttgame.module.database.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The SDK's local database: the accounts that logged in on this device.
 */
public interface IDatabaseService extends IModuleApi {

    /** The history-account DAO; its marked fields are stored encrypted and read back plain. */
    UserInfoDao getUserInfoDao();
}
