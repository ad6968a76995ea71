/*
 * Room DAO for the store_details table. addStoreInfo writes a StoreModel with INSERT OR REPLACE
 * inside a transaction; getStoreDataCount and getStoreInfo query on the calling thread and return
 * at once, the latter mapping the first row into a StoreModel or giving null for an empty table.
 * Each query acquires a RoomSQLiteQuery and releases it with its cursor in finally.
 */
package com.pelnetia.datalayer;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelnetia.base.network.models.store.StoreModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SelectedStoreDao_Impl implements SelectedStoreDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StoreModel> __insertionAdapterOfStoreModel;

  public SelectedStoreDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoreModel = new EntityInsertionAdapter<StoreModel>(__db) {
      @Override
      public String createQuery() {
        // No nullif here: the id is bound as given, so id 0 is stored as 0, and a store whose id
        // is already present replaces that row; e.g. adding store 12 twice leaves one row with the
        // later values.
        return "INSERT OR REPLACE INTO `store_details` (`id`,`user_id`,`store_name`,`area`,`logo`,`phone`,`whatsapp_phone`,`paytm_phone`,`address`,`country`,`state`,`city`,`zip`,`min_order`,`whatsapp_link`,`calling_link`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoreModel value) {
        // The id, user id and name are bound directly; name goes through bindString, which throws
        // on null, and is a non-null String in StoreModel.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindString(3, value.getName());
        // Each nullable column from 4 to 16 takes bindNull when its value is null, since
        // bindString rejects null.
        if (value.getArea() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getArea());
        }
        if (value.getLogo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLogo());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhone());
        }
        if (value.getWhatsappPhone() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWhatsappPhone());
        }
        if (value.getPaytmphone() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPaytmphone());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAddress());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCountry());
        }
        if (value.getState() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getState());
        }
        if (value.getCity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCity());
        }
        if (value.getZipCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getZipCode());
        }
        if (value.getMinOrder() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMinOrder());
        }
        if (value.getWhatsAppLink() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getWhatsAppLink());
        }
        if (value.getCallingLink() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCallingLink());
        }
      }
    };
  }

  @Override
  public long addStoreInfo(final StoreModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row.
      long _result = __insertionAdapterOfStoreModel.insertAndReturnId(model);
      // Commits only when the insert returned; an exception leaves endTransaction to roll it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getStoreDataCount() {
    // The count query yields one row holding the number of stores, read from column 0; e.g. 1
    // after one store is added.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT() FROM store_details", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The 0 fallback covers a cursor with no row.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StoreModel getStoreInfo() {
    // No ORDER BY or LIMIT: when several stores are stored, only the first row the cursor yields
    // is read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM store_details", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty table gives null, not a default StoreModel.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // StoreModel's defaults give it a no-argument constructor; each column is then set through
      // its setter.
      final StoreModel _result = new StoreModel();
        // Each column is looked up by name; a column missing from the table throws
        // IllegalArgumentException.
        _result.setId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
        _result.setUserId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "user_id")));
        _result.setName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "store_name")));
        _result.setArea(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "area")));
        _result.setLogo(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "logo")));
        _result.setPhone(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "phone")));
        _result.setWhatsappPhone(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "whatsapp_phone")));
        _result.setPaytmphone(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "paytm_phone")));
        _result.setAddress(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "address")));
        _result.setCountry(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "country")));
        _result.setState(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "state")));
        _result.setCity(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "city")));
        _result.setZipCode(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "zip")));
        _result.setMinOrder(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "min_order")));
        _result.setWhatsAppLink(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "whatsapp_link")));
        _result.setCallingLink(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "calling_link")));
      return _result;
    } finally {
      // Runs on both returns, the null one included, closing the cursor and returning the
      // statement to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }
}
