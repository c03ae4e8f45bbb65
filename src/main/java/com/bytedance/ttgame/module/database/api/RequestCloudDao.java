package com.bytedance.ttgame.module.database.api;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The cloud config the server sent (request_cloud); the row with the highest id is the current one.
 */
@Dao
public interface RequestCloudDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RequestCloudData requestCloudData);

    @Query("select * from request_cloud order by id desc limit 0,1")
    LiveData<RequestCloudData> getLast();

    @Query("select * from request_cloud order by id desc limit 0,1")
    RequestCloudData getLastWithThread();
}
