package com.bytedance.ttgame.module.database;

import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;

import gsdk.impl.account.DEFAULT.DbProxyUtils;

/**
 * The SDK's local database. The user-info DAO it hands out goes through DbProxyUtils, so marked
 * fields are encrypted on the way in and decrypted on the way out.
 */
public class DatabaseService implements IDatabaseService {

    @Override
    public UserInfoDao getUserInfoDao() {
        return DbProxyUtils.INSTANCE.getUserInfoDao();
    }
}
