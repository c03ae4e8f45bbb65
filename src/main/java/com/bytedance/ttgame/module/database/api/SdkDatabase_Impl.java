/*
 * Wires the SdkDatabase schema into SQLite. createOpenHelper hands a RoomOpenHelper delegate to
 * the configured factory, and that delegate creates, drops, opens and migrates the two tables. The
 * invalidation tracker watches both tables so that LiveData queries re-run after a write. The DAO
 * getters build each DAO lazily against this database and cache it in a volatile field.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.List;

/**
 * Room's implementation of SdkDatabase, written in the form Room generates: schema version 1 with
 * the user_info and request_cloud tables, and one DAO instance of each kind, made on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SdkDatabase_Impl extends SdkDatabase {
  private volatile UserInfoDao _userInfoDao;

  private volatile FusionUserInfoDao _fusionUserInfoDao;

  private volatile RequestCloudDao _requestCloudDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate's version 1 must match the version in the @Database annotation. The two hash
    // arguments are the identity hash and the legacy hash, which are equal here, and
    // RoomOpenHelper checks them against the stored row when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column order and types must match what UserInfoDao_Impl binds and reads. Boolean
        // fields are stored as INTEGER NOT NULL, and connect_infos holds the JSON text from
        // ListConverter. Because userId is the primary key, inserting a row for an existing user
        // replaces that user's row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`userId` INTEGER NOT NULL, `nickname` TEXT, `avatarUrl` TEXT, `token` TEXT, `isVerified` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `isPay` INTEGER NOT NULL, `isBound` INTEGER NOT NULL, `loginTime` INTEGER NOT NULL, `sdkOpenId` TEXT, `email` TEXT, `toutiaoName` TEXT, `awemeName` TEXT, `ttUserId` INTEGER NOT NULL, `isAwemeNew` INTEGER NOT NULL, `isToutiaoNew` INTEGER NOT NULL, `canBindVisitor` INTEGER NOT NULL, `accountCode` TEXT, `loginWay` INTEGER NOT NULL, `connect_infos` TEXT, `hasPwd` INTEGER NOT NULL, `awemeSecPlatformUid` TEXT, `uuid` TEXT, `mobile` TEXT, `conflictUserId` INTEGER NOT NULL, `multiBindStatus` INTEGER NOT NULL, `isScLogin` INTEGER NOT NULL, `huoshanName` TEXT, `xiguaName` TEXT, `encrypted` INTEGER NOT NULL, `taptapName` TEXT, `cancelLogoff` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Because id is the primary key, RequestCloudDao's REPLACE insert overwrites the row with
        // the same id, and its queries take the row with the highest id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `request_cloud` (`id` INTEGER NOT NULL, `logo_url` TEXT, `protocol` TEXT, `policy_url` TEXT, `protocol_check` INTEGER NOT NULL, `identity_type` INTEGER NOT NULL, `little_helper` TEXT, `display_visitor` INTEGER NOT NULL, `hide_login_way` TEXT, `login_list` TEXT, `one_key_conf` TEXT, `unlimited_visitor_status` INTEGER NOT NULL, `multi_bind_status` INTEGER NOT NULL, `to_resolve_domains` TEXT, `game_net_quality_report` INTEGER NOT NULL, `zb_protocol_url` TEXT, `pass_emulator` INTEGER NOT NULL, `is_can_unbind` INTEGER NOT NULL, `bind_limit` INTEGER NOT NULL, `gate_type` INTEGER NOT NULL, `age_limit` INTEGER NOT NULL, `display_visitor_conf` INTEGER NOT NULL, `gate_cd` INTEGER NOT NULL, `pass_emulator_payment` INTEGER NOT NULL, `skin` TEXT, `identity_verify_type` INTEGER NOT NULL, `identity_is_can_skip` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room keeps the schema identity in this table. A database whose stored hash differs from
        // the expected one fails Room's integrity check when it opens, unless a migration handles
        // it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3552841ca1f67bfabf8e59093051a8d2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // This runs for a destructive migration. Both tables are dropped before the registered
        // callbacks are told, so each callback sees the emptied database.
        _db.execSQL("DROP TABLE IF EXISTS `user_info`");
        _db.execSQL("DROP TABLE IF EXISTS `request_cloud`");
        // The field is read into a local once, and the null check allows a builder that registered
        // no callbacks.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised and before the
        // callbacks run, because both use this open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room's full-text-search sync triggers are removed before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "3552841ca1f67bfabf8e59093051a8d2", "3552841ca1f67bfabf8e59093051a8d2");
    // The file name comes from the builder configuration; with a null name the helper opens an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables that DAO LiveData queries observe, for example "user_info"
    // in getHistoryAccount; a table left out here would never trigger a refresh.
    return new InvalidationTracker(this, "user_info", "request_cloud");
  }

  @Override
  public void clearAllTables() {
    // This throws if called on the main thread, because clearing the tables and vacuuming block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_info`");
      _db.execSQL("DELETE FROM `request_cloud`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the commit, a full WAL checkpoint writes the deletions into the main database file.
      // VACUUM then shrinks the file, but only when no outer transaction is open, because SQLite
      // cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserInfoDao loadUserInfoDao() {
    // Double-checked locking: the volatile read skips the lock once the DAO exists, and the second
    // check under the lock stops two threads from each building one. The two getters below follow
    // the same pattern.
    if (_userInfoDao != null) {
      return _userInfoDao;
    } else {
      synchronized(this) {
        if(_userInfoDao == null) {
          _userInfoDao = new UserInfoDao_Impl(this);
        }
        return _userInfoDao;
      }
    }
  }

  @Override
  public FusionUserInfoDao loadFusionUserInfoDao() {
    if (_fusionUserInfoDao != null) {
      return _fusionUserInfoDao;
    } else {
      synchronized(this) {
        if(_fusionUserInfoDao == null) {
          _fusionUserInfoDao = new FusionUserInfoDao_Impl(this);
        }
        return _fusionUserInfoDao;
      }
    }
  }

  @Override
  public RequestCloudDao loadRequestCloudDao() {
    if (_requestCloudDao != null) {
      return _requestCloudDao;
    } else {
      synchronized(this) {
        if(_requestCloudDao == null) {
          _requestCloudDao = new RequestCloudDao_Impl(this);
        }
        return _requestCloudDao;
      }
    }
  }
}
