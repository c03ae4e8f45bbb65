/*
 * Maps UserInfoData objects to user_info rows and back. Writes go through two reusable Room
 * adapters: an insertion adapter that binds all 32 columns and a deletion adapter that binds only
 * userId. Each write runs inside its own transaction on the shared RoomDatabase. The two read
 * methods run the same ordered SELECT and share __readAll to turn cursor rows into objects; one
 * returns observable LiveData, the other blocks on the caller's thread.
 */
package com.bytedance.ttgame.module.database.api;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room access for the user_info table, written in the form Room generates. A row is keyed by
 * userId: an insert replaces the row of the same user, a delete removes it. Both reads list every
 * row, newest loginTime first.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserInfoDao_Impl implements UserInfoDao {
  // Every statement, transaction and invalidation-tracker lookup goes through this database.
  private final RoomDatabase __db;

  // This adapter caches its compiled INSERT statement, so repeated inserts reuse it.
  private final EntityInsertionAdapter<UserInfoData> __insertionAdapterOfUserInfoData;

  // This adapter matches rows by userId alone, so any other field values in the object passed to a
  // delete are ignored.
  private final EntityDeletionOrUpdateAdapter<UserInfoData> __deletionAdapterOfUserInfoData;

  public UserInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserInfoData = new EntityInsertionAdapter<UserInfoData>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 32 placeholders must stay in the same order as the bind indexes
        // below; adding a column means changing all three, plus the CREATE TABLE in
        // SdkDatabase_Impl and __readAll.
        return "INSERT OR REPLACE INTO `user_info` (`userId`,`nickname`,`avatarUrl`,`token`,`isVerified`,`userType`,`isPay`,`isBound`,`loginTime`,`sdkOpenId`,`email`,`toutiaoName`,`awemeName`,`ttUserId`,`isAwemeNew`,`isToutiaoNew`,`canBindVisitor`,`accountCode`,`loginWay`,`connect_infos`,`hasPwd`,`awemeSecPlatformUid`,`uuid`,`mobile`,`conflictUserId`,`multiBindStatus`,`isScLogin`,`huoshanName`,`xiguaName`,`encrypted`,`taptapName`,`cancelLogoff`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfoData value) {
        // SQLite bind indexes start at 1, and each index is the column's position in the INSERT
        // list, so index 1 is userId and index 32 is cancelLogoff.
        stmt.bindLong(1, value.userId);
        // A null string is bound as SQL NULL, since bindString does not accept null; the same
        // pattern repeats for every nullable text column.
        if (value.nickname == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.nickname);
        }
        if (value.avatarUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.avatarUrl);
        }
        if (value.token == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.token);
        }
        final int _tmp;
        // Booleans are stored as 1 or 0 in INTEGER NOT NULL columns; for example, isVerified true
        // is written as 1.
        _tmp = value.isVerified ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.userType);
        final int _tmp_1;
        _tmp_1 = value.isPay ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isBound ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        stmt.bindLong(9, value.loginTime);
        if (value.sdkOpenId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.sdkOpenId);
        }
        if (value.email == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.email);
        }
        if (value.toutiaoName == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.toutiaoName);
        }
        if (value.awemeName == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.awemeName);
        }
        stmt.bindLong(14, value.ttUserId);
        final int _tmp_3;
        _tmp_3 = value.isAwemeNew ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isToutiaoNew ? 1 : 0;
        stmt.bindLong(16, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.canBindVisitor ? 1 : 0;
        stmt.bindLong(17, _tmp_5);
        if (value.accountCode == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.accountCode);
        }
        stmt.bindLong(19, value.loginWay);
        final String _tmp_6;
        // The list is turned into JSON text first, and a null list becomes SQL NULL through the
        // null check below; an empty list is stored as "[]".
        _tmp_6 = ListConverter.connectInfoListToString(value.connect_infos);
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_6);
        }
        final int _tmp_7;
        _tmp_7 = value.hasPwd ? 1 : 0;
        stmt.bindLong(21, _tmp_7);
        if (value.awemeSecPlatformUid == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.awemeSecPlatformUid);
        }
        if (value.uuid == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.uuid);
        }
        if (value.mobile == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.mobile);
        }
        stmt.bindLong(25, value.conflictUserId);
        final int _tmp_8;
        _tmp_8 = value.multiBindStatus ? 1 : 0;
        stmt.bindLong(26, _tmp_8);
        // isScLogin is an int field, so its value is stored unchanged, unlike the boolean columns
        // around it.
        stmt.bindLong(27, value.isScLogin);
        if (value.huoshanName == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.huoshanName);
        }
        if (value.xiguaName == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.xiguaName);
        }
        final int _tmp_9;
        _tmp_9 = value.encrypted ? 1 : 0;
        stmt.bindLong(30, _tmp_9);
        if (value.taptapName == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.taptapName);
        }
        final int _tmp_10;
        _tmp_10 = value.cancelLogoff ? 1 : 0;
        stmt.bindLong(32, _tmp_10);
      }
    };
    this.__deletionAdapterOfUserInfoData = new EntityDeletionOrUpdateAdapter<UserInfoData>(__db) {
      @Override
      public String createQuery() {
        // Because userId is the primary key, this statement removes at most one row.
        return "DELETE FROM `user_info` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfoData value) {
        // Only the key is bound, so an object that carries just the right userId is enough to
        // delete that row.
        stmt.bindLong(1, value.userId);
      }
    };
  }

  @Override
  public void insertUserInfo(final UserInfoData userInfoData) {
    // This throws when called from inside a suspending Room transaction, because this blocking
    // write cannot join that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The statement is INSERT OR REPLACE, so saving a user id that already exists overwrites
      // that row in place and leaves no duplicate.
      __insertionAdapterOfUserInfoData.insert(userInfoData);
      // Without this mark, endTransaction rolls the insert back; an exception thrown by insert
      // skips the mark, so nothing is written.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAccount(final UserInfoData userInfoData) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, 1 or 0, and the sum starts from 0 so an unknown
      // user id yields 0.
      _total += __deletionAdapterOfUserInfoData.handle(userInfoData);
      __db.setTransactionSuccessful();
      // The return value is fixed before finally runs, so the transaction has already been marked
      // successful and commits as the method returns.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<UserInfoData>> getHistoryAccount() {
    final String _sql = "select * from user_info order by loginTime desc";
    // The query takes 0 bind arguments. The statement is acquired once and reused each time the
    // callable re-runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs the callable whenever user_info changes while it has active observers;
    // the false flag means the query runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_info"}, false, new Callable<List<UserInfoData>>() {
      @Override
      public List<UserInfoData> call() throws Exception {
        // Each run opens a fresh cursor and closes it in finally, so no cursor outlives a single
        // refresh.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readAll(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only when the callable is garbage-collected, because
        // the callable reuses it for every refresh.
        _statement.release();
      }
    });
  }

  @Override
  public List<UserInfoData> getHistoryAccountByThread() {
    final String _sql = "select * from user_info order by loginTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This blocking read runs on the caller's thread and must not be called from inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readAll(_cursor);
    } finally {
      _cursor.close();
      // The cursor closes before the statement is released back to Room's pool, on success and on
      // failure alike.
      _statement.release();
    }
  }

  // Each column index is looked up by name once, before the loop. getColumnIndexOrThrow fails
  // immediately if a column is missing, so a schema mismatch surfaces as an exception rather than
  // wrong values.
  private static List<UserInfoData> __readAll(Cursor _cursor) {
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
    final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
    final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerified");
    final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
    final int _cursorIndexOfIsPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isPay");
    final int _cursorIndexOfIsBound = CursorUtil.getColumnIndexOrThrow(_cursor, "isBound");
    final int _cursorIndexOfLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "loginTime");
    final int _cursorIndexOfSdkOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "sdkOpenId");
    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
    final int _cursorIndexOfToutiaoName = CursorUtil.getColumnIndexOrThrow(_cursor, "toutiaoName");
    final int _cursorIndexOfAwemeName = CursorUtil.getColumnIndexOrThrow(_cursor, "awemeName");
    final int _cursorIndexOfTtUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ttUserId");
    final int _cursorIndexOfIsAwemeNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isAwemeNew");
    final int _cursorIndexOfIsToutiaoNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isToutiaoNew");
    final int _cursorIndexOfCanBindVisitor = CursorUtil.getColumnIndexOrThrow(_cursor, "canBindVisitor");
    final int _cursorIndexOfAccountCode = CursorUtil.getColumnIndexOrThrow(_cursor, "accountCode");
    final int _cursorIndexOfLoginWay = CursorUtil.getColumnIndexOrThrow(_cursor, "loginWay");
    final int _cursorIndexOfConnectInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "connect_infos");
    final int _cursorIndexOfHasPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPwd");
    final int _cursorIndexOfAwemeSecPlatformUid = CursorUtil.getColumnIndexOrThrow(_cursor, "awemeSecPlatformUid");
    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
    final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
    final int _cursorIndexOfConflictUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "conflictUserId");
    final int _cursorIndexOfMultiBindStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "multiBindStatus");
    final int _cursorIndexOfIsScLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isScLogin");
    final int _cursorIndexOfHuoshanName = CursorUtil.getColumnIndexOrThrow(_cursor, "huoshanName");
    final int _cursorIndexOfXiguaName = CursorUtil.getColumnIndexOrThrow(_cursor, "xiguaName");
    final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted");
    final int _cursorIndexOfTaptapName = CursorUtil.getColumnIndexOrThrow(_cursor, "taptapName");
    final int _cursorIndexOfCancelLogoff = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelLogoff");
    // The list is sized to the cursor's row count. Its order is the query's loginTime-descending
    // order, so index 0 is the most recent login.
    final List<UserInfoData> _result = new ArrayList<UserInfoData>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final UserInfoData _item;
      _item = new UserInfoData();
      // NOT NULL numeric columns are read directly. Nullable text columns come back as null when
      // the stored value is SQL NULL.
      _item.userId = _cursor.getLong(_cursorIndexOfUserId);
      _item.nickname = _cursor.getString(_cursorIndexOfNickname);
      _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
      _item.token = _cursor.getString(_cursorIndexOfToken);
      final int _tmp;
      _tmp = _cursor.getInt(_cursorIndexOfIsVerified);
      // Any non-zero stored value reads as true, so a stored 1 gives true and 0 gives false.
      _item.isVerified = _tmp != 0;
      _item.userType = _cursor.getInt(_cursorIndexOfUserType);
      final int _tmp_1;
      _tmp_1 = _cursor.getInt(_cursorIndexOfIsPay);
      _item.isPay = _tmp_1 != 0;
      final int _tmp_2;
      _tmp_2 = _cursor.getInt(_cursorIndexOfIsBound);
      _item.isBound = _tmp_2 != 0;
      _item.loginTime = _cursor.getLong(_cursorIndexOfLoginTime);
      _item.sdkOpenId = _cursor.getString(_cursorIndexOfSdkOpenId);
      _item.email = _cursor.getString(_cursorIndexOfEmail);
      _item.toutiaoName = _cursor.getString(_cursorIndexOfToutiaoName);
      _item.awemeName = _cursor.getString(_cursorIndexOfAwemeName);
      _item.ttUserId = _cursor.getLong(_cursorIndexOfTtUserId);
      final int _tmp_3;
      _tmp_3 = _cursor.getInt(_cursorIndexOfIsAwemeNew);
      _item.isAwemeNew = _tmp_3 != 0;
      final int _tmp_4;
      _tmp_4 = _cursor.getInt(_cursorIndexOfIsToutiaoNew);
      _item.isToutiaoNew = _tmp_4 != 0;
      final int _tmp_5;
      _tmp_5 = _cursor.getInt(_cursorIndexOfCanBindVisitor);
      _item.canBindVisitor = _tmp_5 != 0;
      _item.accountCode = _cursor.getString(_cursorIndexOfAccountCode);
      _item.loginWay = _cursor.getInt(_cursorIndexOfLoginWay);
      final String _tmp_6;
      _tmp_6 = _cursor.getString(_cursorIndexOfConnectInfos);
      // A NULL column stays null, and "[]" becomes an empty list, so a round trip keeps the
      // null-versus-empty distinction.
      _item.connect_infos = ListConverter.stringToConnectInfoList(_tmp_6);
      final int _tmp_7;
      _tmp_7 = _cursor.getInt(_cursorIndexOfHasPwd);
      _item.hasPwd = _tmp_7 != 0;
      _item.awemeSecPlatformUid = _cursor.getString(_cursorIndexOfAwemeSecPlatformUid);
      _item.uuid = _cursor.getString(_cursorIndexOfUuid);
      _item.mobile = _cursor.getString(_cursorIndexOfMobile);
      _item.conflictUserId = _cursor.getLong(_cursorIndexOfConflictUserId);
      final int _tmp_8;
      _tmp_8 = _cursor.getInt(_cursorIndexOfMultiBindStatus);
      _item.multiBindStatus = _tmp_8 != 0;
      // Read back as a plain int, matching the bindLong used on insert.
      _item.isScLogin = _cursor.getInt(_cursorIndexOfIsScLogin);
      _item.huoshanName = _cursor.getString(_cursorIndexOfHuoshanName);
      _item.xiguaName = _cursor.getString(_cursorIndexOfXiguaName);
      final int _tmp_9;
      _tmp_9 = _cursor.getInt(_cursorIndexOfEncrypted);
      _item.encrypted = _tmp_9 != 0;
      _item.taptapName = _cursor.getString(_cursorIndexOfTaptapName);
      final int _tmp_10;
      _tmp_10 = _cursor.getInt(_cursorIndexOfCancelLogoff);
      _item.cancelLogoff = _tmp_10 != 0;
      _result.add(_item);
    }
    // When the table is empty, this returns an empty list, never null.
    return _result;
  }
}
