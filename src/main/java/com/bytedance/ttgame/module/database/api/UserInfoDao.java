package com.bytedance.ttgame.module.database.api;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bytedance.ttgame.module.api.Decryption;
import com.bytedance.ttgame.module.api.Encryption;

import java.util.List;

/**
 * The accounts that logged in on this device (history accounts), one row per user id, newest
 * login first.
 */
@Dao
public interface UserInfoDao {

    @Decryption
    @Query("select * from user_info order by loginTime desc")
    LiveData<List<UserInfoData>> getHistoryAccount();

    @Decryption
    @Query("select * from user_info order by loginTime desc")
    List<UserInfoData> getHistoryAccountByThread();

    /** The number of rows removed: 1, or 0 when no row has this user id. */
    @Delete
    int deleteAccount(UserInfoData userInfoData);

    @Encryption
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUserInfo(UserInfoData userInfoData);
}
