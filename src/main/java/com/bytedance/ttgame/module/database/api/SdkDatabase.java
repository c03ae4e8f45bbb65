package com.bytedance.ttgame.module.database.api;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/**
 * The SDK's Room database: history accounts (user_info) and the last cloud config (request_cloud).
 * Its implementation is SdkDatabase_Impl, which Room.databaseBuilder finds by name.
 */
@Database(entities = {UserInfoData.class, RequestCloudData.class}, version = 1, exportSchema = false)
@TypeConverters(ListConverter.class)
public abstract class SdkDatabase extends RoomDatabase {

    public abstract UserInfoDao loadUserInfoDao();

    public abstract FusionUserInfoDao loadFusionUserInfoDao();

    public abstract RequestCloudDao loadRequestCloudDao();
}
