/*
 * Stores RequestCloudData objects in the request_cloud table of a Room database and reads them
 * back. The constructor builds one insertion adapter, which holds an INSERT OR REPLACE statement
 * and a routine that binds each field to its column. insert() runs that adapter inside a
 * transaction. getLast() and getLastWithThread() issue the same query for the row with the highest
 * id and copy its columns onto a new RequestCloudData. Booleans are stored as 0/1 integers and
 * lists are stored as strings through ListConverter. getLast() wraps the read in LiveData that
 * reruns when request_cloud changes, while getLastWithThread() reads once on the calling thread.
 */
package com.bytedance.ttgame.module.database.api;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class RequestCloudDao_Impl implements RequestCloudDao {
  /**
   * Database used for every statement, transaction and invalidation tracker in this class; the
   * constructor sets it once and it is never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Writer for request_cloud, created once in the constructor and reused by every insert() call.
   */
  private final EntityInsertionAdapter<RequestCloudData> __insertionAdapterOfRequestCloudData;

  public RequestCloudDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles createQuery() against __db and calls bind() once for each entity. The
    // column list in createQuery() and the indices in bind() must therefore stay in step: adding a
    // column means adding a placeholder and renumbering every index after it.
    this.__insertionAdapterOfRequestCloudData = new EntityInsertionAdapter<RequestCloudData>(__db) {
      @Override
      public String createQuery() {
        // The statement names 27 columns and has 27 placeholders, and placeholder n receives the
        // value bound at index n in bind(). OR REPLACE means that a row which breaks a uniqueness
        // constraint of the table is deleted and the new row is written, so the insert does not
        // fail. The protocolUrl field goes into the column named protocol.
        return "INSERT OR REPLACE INTO `request_cloud` (`id`,`logo_url`,`protocol`,`policy_url`,`protocol_check`,`identity_type`,`little_helper`,`display_visitor`,`hide_login_way`,`login_list`,`one_key_conf`,`unlimited_visitor_status`,`multi_bind_status`,`to_resolve_domains`,`game_net_quality_report`,`zb_protocol_url`,`pass_emulator`,`is_can_unbind`,`bind_limit`,`gate_type`,`age_limit`,`display_visitor_conf`,`gate_cd`,`pass_emulator_payment`,`skin`,`identity_verify_type`,`identity_is_can_skip`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequestCloudData value) {
        // The int id is widened to a long for binding; both readers read it back with getInt.
        stmt.bindLong(1, value.id);
        if (value.logoUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.logoUrl);
        }
        if (value.protocolUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.protocolUrl);
        }
        if (value.policyUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.policyUrl);
        }
        // Booleans are stored as integers, with true as 1 and false as 0. For example,
        // protocolCheck true binds 1 at index 5.
        final int _tmp;
        _tmp = value.protocolCheck ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.identityType);
        if (value.little_helper == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.little_helper);
        }
        final int _tmp_1;
        _tmp_1 = value.display_visitor ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        // ListConverter flattens each list into one string. The null check covers a null result
        // from the converter, and that result is stored as NULL.
        final String _tmp_2;
        _tmp_2 = ListConverter.integerListToString(value.hide_login_way);
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = ListConverter.integerListToString(value.loginList);
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        if (value.oneKeyConf == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.oneKeyConf);
        }
        final int _tmp_4;
        _tmp_4 = value.unlimited_visitor_status ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.multi_bind_status ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        // to_resolve_domains uses the string-list converter, unlike the two integer lists above.
        // The readers must use the matching inverse, stringToStringList.
        final String _tmp_6;
        _tmp_6 = ListConverter.stringListToString(value.to_resolve_domains);
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        final int _tmp_7;
        _tmp_7 = value.game_net_quality_report ? 1 : 0;
        stmt.bindLong(15, _tmp_7);
        if (value.zbProtocolUrl == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.zbProtocolUrl);
        }
        final int _tmp_8;
        _tmp_8 = value.pass_emulator ? 1 : 0;
        stmt.bindLong(17, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isCanUnbind ? 1 : 0;
        stmt.bindLong(18, _tmp_9);
        // bindLimit, gateType, ageLimit and gateCD are plain ints and are written without
        // conversion.
        stmt.bindLong(19, value.bindLimit);
        stmt.bindLong(20, value.gateType);
        stmt.bindLong(21, value.ageLimit);
        final int _tmp_10;
        _tmp_10 = value.display_visitor_conf ? 1 : 0;
        stmt.bindLong(22, _tmp_10);
        stmt.bindLong(23, value.gateCD);
        final int _tmp_11;
        _tmp_11 = value.pass_emulator_payment ? 1 : 0;
        stmt.bindLong(24, _tmp_11);
        if (value.skin == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.skin);
        }
        stmt.bindLong(26, value.identityVerifyType);
        final int _tmp_12;
        _tmp_12 = value.identityIsCanSkip ? 1 : 0;
        stmt.bindLong(27, _tmp_12);
      }
    };
  }

  @Override
  public void insert(final RequestCloudData requestCloudData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRequestCloudData.insert(requestCloudData);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is always closed. Without the success
      // mark, the transaction rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<RequestCloudData> getLast() {
    // limit 0,1 skips no rows and keeps one, so only the row with the largest id is returned. For
    // example, with ids 3, 7 and 5, row 7 is returned.
    final String _sql = "select * from request_cloud order by id desc limit 0,1";
    // The SQL has no placeholders, so zero arguments are declared.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"request_cloud"}, false, new Callable<RequestCloudData>() {
      @Override
      public RequestCloudData call() throws Exception {
        // Each run opens a new cursor and closes it in finally, while the statement is reused
        // across runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name, so the column order that select * returns does
          // not matter. A missing column throws instead of silently reading the wrong value.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
          final int _cursorIndexOfProtocolUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
          final int _cursorIndexOfPolicyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "policy_url");
          final int _cursorIndexOfProtocolCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol_check");
          final int _cursorIndexOfIdentityType = CursorUtil.getColumnIndexOrThrow(_cursor, "identity_type");
          final int _cursorIndexOfLittleHelper = CursorUtil.getColumnIndexOrThrow(_cursor, "little_helper");
          final int _cursorIndexOfDisplayVisitor = CursorUtil.getColumnIndexOrThrow(_cursor, "display_visitor");
          final int _cursorIndexOfHideLoginWay = CursorUtil.getColumnIndexOrThrow(_cursor, "hide_login_way");
          final int _cursorIndexOfLoginList = CursorUtil.getColumnIndexOrThrow(_cursor, "login_list");
          final int _cursorIndexOfOneKeyConf = CursorUtil.getColumnIndexOrThrow(_cursor, "one_key_conf");
          final int _cursorIndexOfUnlimitedVisitorStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "unlimited_visitor_status");
          final int _cursorIndexOfMultiBindStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_bind_status");
          final int _cursorIndexOfToResolveDomains = CursorUtil.getColumnIndexOrThrow(_cursor, "to_resolve_domains");
          final int _cursorIndexOfGameNetQualityReport = CursorUtil.getColumnIndexOrThrow(_cursor, "game_net_quality_report");
          final int _cursorIndexOfZbProtocolUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zb_protocol_url");
          final int _cursorIndexOfPassEmulator = CursorUtil.getColumnIndexOrThrow(_cursor, "pass_emulator");
          final int _cursorIndexOfIsCanUnbind = CursorUtil.getColumnIndexOrThrow(_cursor, "is_can_unbind");
          final int _cursorIndexOfBindLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "bind_limit");
          final int _cursorIndexOfGateType = CursorUtil.getColumnIndexOrThrow(_cursor, "gate_type");
          final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "age_limit");
          final int _cursorIndexOfDisplayVisitorConf = CursorUtil.getColumnIndexOrThrow(_cursor, "display_visitor_conf");
          final int _cursorIndexOfGateCD = CursorUtil.getColumnIndexOrThrow(_cursor, "gate_cd");
          final int _cursorIndexOfPassEmulatorPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "pass_emulator_payment");
          final int _cursorIndexOfSkin = CursorUtil.getColumnIndexOrThrow(_cursor, "skin");
          final int _cursorIndexOfIdentityVerifyType = CursorUtil.getColumnIndexOrThrow(_cursor, "identity_verify_type");
          final int _cursorIndexOfIdentityIsCanSkip = CursorUtil.getColumnIndexOrThrow(_cursor, "identity_is_can_skip");
          final RequestCloudData _result;
          // Only the first row is read. On an empty table moveToFirst is false, so null is
          // returned and the LiveData emits null.
          if(_cursor.moveToFirst()) {
            _result = new RequestCloudData();
            // The stored id is copied back, so the object carries the id of the row it came from.
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.logoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            _result.protocolUrl = _cursor.getString(_cursorIndexOfProtocolUrl);
            _result.policyUrl = _cursor.getString(_cursorIndexOfPolicyUrl);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfProtocolCheck);
            // Any nonzero stored value reads back as true, so 1 gives true and 0 gives false,
            // matching what bind() writes.
            _result.protocolCheck = _tmp != 0;
            _result.identityType = _cursor.getInt(_cursorIndexOfIdentityType);
            _result.little_helper = _cursor.getString(_cursorIndexOfLittleHelper);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDisplayVisitor);
            _result.display_visitor = _tmp_1 != 0;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfHideLoginWay);
            // stringToIntegerList is the inverse of the integerListToString call in bind(). A NULL
            // column reaches it as a null string.
            _result.hide_login_way = ListConverter.stringToIntegerList(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfLoginList);
            _result.loginList = ListConverter.stringToIntegerList(_tmp_3);
            _result.oneKeyConf = _cursor.getString(_cursorIndexOfOneKeyConf);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfUnlimitedVisitorStatus);
            _result.unlimited_visitor_status = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfMultiBindStatus);
            _result.multi_bind_status = _tmp_5 != 0;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfToResolveDomains);
            // The domain list is rebuilt with stringToStringList, the inverse of the conversion
            // used for column 14.
            _result.to_resolve_domains = ListConverter.stringToStringList(_tmp_6);
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfGameNetQualityReport);
            _result.game_net_quality_report = _tmp_7 != 0;
            _result.zbProtocolUrl = _cursor.getString(_cursorIndexOfZbProtocolUrl);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPassEmulator);
            _result.pass_emulator = _tmp_8 != 0;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsCanUnbind);
            _result.isCanUnbind = _tmp_9 != 0;
            _result.bindLimit = _cursor.getInt(_cursorIndexOfBindLimit);
            _result.gateType = _cursor.getInt(_cursorIndexOfGateType);
            _result.ageLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfDisplayVisitorConf);
            _result.display_visitor_conf = _tmp_10 != 0;
            _result.gateCD = _cursor.getInt(_cursorIndexOfGateCD);
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfPassEmulatorPayment);
            _result.pass_emulator_payment = _tmp_11 != 0;
            _result.skin = _cursor.getString(_cursorIndexOfSkin);
            _result.identityVerifyType = _cursor.getInt(_cursorIndexOfIdentityVerifyType);
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfIdentityIsCanSkip);
            _result.identityIsCanSkip = _tmp_12 != 0;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }


  @Override
  public RequestCloudData getLastWithThread() {
    final String _sql = "select * from request_cloud order by id desc limit 0,1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments request the cursor without copying it and without a
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      final int _cursorIndexOfProtocolUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
      final int _cursorIndexOfPolicyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "policy_url");
      final int _cursorIndexOfProtocolCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol_check");
      final int _cursorIndexOfIdentityType = CursorUtil.getColumnIndexOrThrow(_cursor, "identity_type");
      final int _cursorIndexOfLittleHelper = CursorUtil.getColumnIndexOrThrow(_cursor, "little_helper");
      final int _cursorIndexOfDisplayVisitor = CursorUtil.getColumnIndexOrThrow(_cursor, "display_visitor");
      final int _cursorIndexOfHideLoginWay = CursorUtil.getColumnIndexOrThrow(_cursor, "hide_login_way");
      final int _cursorIndexOfLoginList = CursorUtil.getColumnIndexOrThrow(_cursor, "login_list");
      final int _cursorIndexOfOneKeyConf = CursorUtil.getColumnIndexOrThrow(_cursor, "one_key_conf");
      final int _cursorIndexOfUnlimitedVisitorStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "unlimited_visitor_status");
      final int _cursorIndexOfMultiBindStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_bind_status");
      final int _cursorIndexOfToResolveDomains = CursorUtil.getColumnIndexOrThrow(_cursor, "to_resolve_domains");
      final int _cursorIndexOfGameNetQualityReport = CursorUtil.getColumnIndexOrThrow(_cursor, "game_net_quality_report");
      final int _cursorIndexOfZbProtocolUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zb_protocol_url");
      final int _cursorIndexOfPassEmulator = CursorUtil.getColumnIndexOrThrow(_cursor, "pass_emulator");
      final int _cursorIndexOfIsCanUnbind = CursorUtil.getColumnIndexOrThrow(_cursor, "is_can_unbind");
      final int _cursorIndexOfBindLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "bind_limit");
      final int _cursorIndexOfGateType = CursorUtil.getColumnIndexOrThrow(_cursor, "gate_type");
      final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "age_limit");
      final int _cursorIndexOfDisplayVisitorConf = CursorUtil.getColumnIndexOrThrow(_cursor, "display_visitor_conf");
      final int _cursorIndexOfGateCD = CursorUtil.getColumnIndexOrThrow(_cursor, "gate_cd");
      final int _cursorIndexOfPassEmulatorPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "pass_emulator_payment");
      final int _cursorIndexOfSkin = CursorUtil.getColumnIndexOrThrow(_cursor, "skin");
      final int _cursorIndexOfIdentityVerifyType = CursorUtil.getColumnIndexOrThrow(_cursor, "identity_verify_type");
      final int _cursorIndexOfIdentityIsCanSkip = CursorUtil.getColumnIndexOrThrow(_cursor, "identity_is_can_skip");
      final RequestCloudData _result;
      // This mapping mirrors getLast(). Both must change together with bind() whenever a column is
      // added or renamed.
      if(_cursor.moveToFirst()) {
        _result = new RequestCloudData();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.logoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        _result.protocolUrl = _cursor.getString(_cursorIndexOfProtocolUrl);
        _result.policyUrl = _cursor.getString(_cursorIndexOfPolicyUrl);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfProtocolCheck);
        _result.protocolCheck = _tmp != 0;
        _result.identityType = _cursor.getInt(_cursorIndexOfIdentityType);
        _result.little_helper = _cursor.getString(_cursorIndexOfLittleHelper);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDisplayVisitor);
        _result.display_visitor = _tmp_1 != 0;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfHideLoginWay);
        _result.hide_login_way = ListConverter.stringToIntegerList(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLoginList);
        _result.loginList = ListConverter.stringToIntegerList(_tmp_3);
        _result.oneKeyConf = _cursor.getString(_cursorIndexOfOneKeyConf);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfUnlimitedVisitorStatus);
        _result.unlimited_visitor_status = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfMultiBindStatus);
        _result.multi_bind_status = _tmp_5 != 0;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfToResolveDomains);
        _result.to_resolve_domains = ListConverter.stringToStringList(_tmp_6);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfGameNetQualityReport);
        _result.game_net_quality_report = _tmp_7 != 0;
        _result.zbProtocolUrl = _cursor.getString(_cursorIndexOfZbProtocolUrl);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfPassEmulator);
        _result.pass_emulator = _tmp_8 != 0;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsCanUnbind);
        _result.isCanUnbind = _tmp_9 != 0;
        _result.bindLimit = _cursor.getInt(_cursorIndexOfBindLimit);
        _result.gateType = _cursor.getInt(_cursorIndexOfGateType);
        _result.ageLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfDisplayVisitorConf);
        _result.display_visitor_conf = _tmp_10 != 0;
        _result.gateCD = _cursor.getInt(_cursorIndexOfGateCD);
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfPassEmulatorPayment);
        _result.pass_emulator_payment = _tmp_11 != 0;
        _result.skin = _cursor.getString(_cursorIndexOfSkin);
        _result.identityVerifyType = _cursor.getInt(_cursorIndexOfIdentityVerifyType);
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIdentityIsCanSkip);
        _result.identityIsCanSkip = _tmp_12 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
