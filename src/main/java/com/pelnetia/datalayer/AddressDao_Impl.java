/*
 * Room DAO for the user_address table. addAddress and updateAddress each run one statement in its
 * own transaction and fill its parameters through bindAddress, the update adding the id for its
 * WHERE clause. getAddress returns LiveData that re-reads every row whenever user_address changes,
 * mapping each to an AddressEntity.
 */
package com.pelnetia.datalayer;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class AddressDao_Impl implements AddressDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AddressEntity> __insertionAdapterOfAddressEntity;

  private final EntityDeletionOrUpdateAdapter<AddressEntity> __updateAdapterOfAddressEntity;

  public AddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddressEntity = new EntityInsertionAdapter<AddressEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so the database assigns a new key; any other id
        // replaces the row with that id, e.g. 0 adds a row and 5 overwrites row 5.
        return "INSERT OR REPLACE INTO `user_address` (`id`,`address`,`city`,`zip`,`country`,`latitude`,`longitude`,`username`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressEntity value) {
        bindAddress(stmt, value);
      }
    };
    this.__updateAdapterOfAddressEntity = new EntityDeletionOrUpdateAdapter<AddressEntity>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict OR ABORT stops this statement, the call throws and the
        // transaction rolls back.
        return "UPDATE OR ABORT `user_address` SET `id` = ?,`address` = ?,`city` = ?,`zip` = ?,`country` = ?,`latitude` = ?,`longitude` = ?,`username` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressEntity value) {
        bindAddress(stmt, value);
        // Parameter 9 is the WHERE id, the same value as parameter 1; e.g. id 7 rewrites row 7,
        // and with no row 7 nothing changes.
        stmt.bindLong(9, value.getId());
      }
    };
  }

  // Parameters 1 to 8 follow the column order of both statements. bindString throws on null, so
  // address, city, zip and country must be set.
  private static void bindAddress(SupportSQLiteStatement stmt, AddressEntity value) {
    stmt.bindLong(1, value.getId());
    stmt.bindString(2, value.getAddress());
    stmt.bindString(3, value.getCity());
    stmt.bindString(4, value.getZip());
    stmt.bindString(5, value.getCountry());
    bindNullable(stmt, 6, value.getLatitude());
    bindNullable(stmt, 7, value.getLongitude());
    bindNullable(stmt, 8, value.getUsername());
  }

  // Null becomes SQL NULL instead of the exception bindString would throw.
  private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public long addAddress(final AddressEntity addressEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAddressEntity.insertAndReturnId(addressEntity);
      // Marked before endTransaction so the write commits; if the insert throws, endTransaction
      // rolls it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAddress(final AddressEntity addressEntity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The handle call returns the number of rows changed: 1 for a matching id, 0 when none
      // matches.
      _total += __updateAdapterOfAddressEntity.handle(addressEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<AddressEntity>> getAddress() {
    // Acquired once and reused for every re-query of the LiveData; released only in finalize when
    // the callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_address", 0);
    // Room runs the callable off the main thread while the LiveData is observed, and again after
    // each write to user_address.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_address"}, false, new Callable<List<AddressEntity>>() {
      @Override
      public List<AddressEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so their order in the table does not matter; a missing one
          // throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final List<AddressEntity> _result = new ArrayList<AddressEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(new AddressEntity(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfAddress),
                _cursor.getString(_cursorIndexOfCity), _cursor.getString(_cursorIndexOfZip), _cursor.getString(_cursorIndexOfCountry),
                _cursor.getString(_cursorIndexOfLatitude), _cursor.getString(_cursorIndexOfLongitude), _cursor.getString(_cursorIndexOfUsername)));
          }
          return _result;
        } finally {
          // Each run closes its cursor while the statement stays for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
