package com.bytedance.ttgame.module.database.api;

import androidx.room.Dao;

/**
 * The DAO of fused (merged) accounts. No code of this build reads or writes them yet.
 */
@Dao
public interface FusionUserInfoDao {
}
