package com.bytedance.ttgame.module.database.api;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of FusionUserInfoDao, which declares no query yet.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FusionUserInfoDao_Impl implements FusionUserInfoDao {
  private final RoomDatabase __db;

  public FusionUserInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
