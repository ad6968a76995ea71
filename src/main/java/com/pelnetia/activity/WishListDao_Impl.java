/*
 * Room data access for wish-list items stored as VariantModel rows in the product_items table. The
 * constructor builds three statement adapters (insert, delete, update) that share one RoomDatabase
 * and one attribute converter. insert, delete and update each run their adapter inside their own
 * transaction. getAllWishList returns LiveData whose query runs again whenever the invalidation
 * tracker reports product_items as changed. Writes and the read mirror each other: the attribute
 * list goes out as one TEXT column and is parsed back on read, and SQL NULL stands for null in the
 * nullable fields.
 */
package com.pelnetia.activity;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelnetia.base.network.models.product.VariantModel;
import com.pelnetia.base.network.typeconverter.AttributeValueMappingConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WishListDao_Impl implements WishListDao {
  // The same database is used for transactions and for the invalidation tracker, so a write
  // committed here is what makes getAllWishList's LiveData reload.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VariantModel> __insertionAdapterOfVariantModel;

  private final EntityDeletionOrUpdateAdapter<VariantModel> __deletionAdapterOfVariantModel;

  private final EntityDeletionOrUpdateAdapter<VariantModel> __updateAdapterOfVariantModel;

  // A single converter instance serves both binders and the reader, so attributes are encoded and
  // decoded the same way.
  private final AttributeValueMappingConverter __attributeValueMappingConverter = new AttributeValueMappingConverter();

  public WishListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVariantModel = new EntityInsertionAdapter<VariantModel>(__db) {
      @Override
      public String createQuery() {
        // The 18 placeholders follow the column list in order, and the bind method below must fill
        // indices 1 to 18 in that same order. OR REPLACE turns an insert with an existing id into
        // an overwrite of that row, not a failure.
        return "INSERT OR REPLACE INTO `product_items` (`id`,`displayMrp`,`mrp`,`quantity`,`showMrp`,`sku_id`,`quantityUnit`,`imageUrlOriginal`,`imageUrlThumb`,`imageUrlSmall`,`imageUrlMedium`,`attributes`,`min_order_quantity`,`max_order_quantity`,`parentId`,`parentName`,`parentDescription`,`added_quantity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VariantModel value) {
        // id, parentId and addedQuantity are bound with no null check, unlike the nullable String
        // and Integer fields.
        stmt.bindLong(1, value.getId());
        if (value.getDisplayMrp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayMrp());
        }
        if (value.getMrp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMrp());
        }
        if (value.getQuantity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQuantity());
        }
        if (value.getShowMrp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getShowMrp());
        }
        if (value.getSkuId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSkuId());
        }
        if (value.getQuantityUnit() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getQuantityUnit());
        }
        if (value.getImageUrlOriginal() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImageUrlOriginal());
        }
        if (value.getImageUrlThumb() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImageUrlThumb());
        }
        if (value.getImageUrlSmall() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImageUrlSmall());
        }
        if (value.getImageUrlMedium() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImageUrlMedium());
        }
        // The attribute list is stored as whatever string the converter produces, and a null
        // result becomes SQL NULL in column 12.
        final String _tmp = __attributeValueMappingConverter.fromAttributeValueMappingList(value.getAttributes());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp);
        }
        // The Integer is checked before binding so that null is stored as NULL instead of being
        // unboxed; for example null gives bindNull(13), and 5 gives bindLong(13, 5).
        if (value.getMinOrderQuantity() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getMinOrderQuantity());
        }
        if (value.getMaxOrderQuantity() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getMaxOrderQuantity());
        }
        stmt.bindLong(15, value.getParentId());
        if (value.getParentName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getParentName());
        }
        if (value.getParentDescription() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getParentDescription());
        }
        stmt.bindLong(18, value.getAddedQuantity());
      }
    };
    this.__deletionAdapterOfVariantModel = new EntityDeletionOrUpdateAdapter<VariantModel>(__db) {
      @Override
      public String createQuery() {
        // Only the id takes part in a delete, so the other fields of the passed model are ignored;
        // if no row has that id, nothing is removed.
        return "DELETE FROM `product_items` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VariantModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfVariantModel = new EntityDeletionOrUpdateAdapter<VariantModel>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten in the row whose id matches. If no row matches,
        // nothing changes, because update never inserts. OR ABORT makes a constraint conflict fail
        // the statement.
        return "UPDATE OR ABORT `product_items` SET `id` = ?,`displayMrp` = ?,`mrp` = ?,`quantity` = ?,`showMrp` = ?,`sku_id` = ?,`quantityUnit` = ?,`imageUrlOriginal` = ?,`imageUrlThumb` = ?,`imageUrlSmall` = ?,`imageUrlMedium` = ?,`attributes` = ?,`min_order_quantity` = ?,`max_order_quantity` = ?,`parentId` = ?,`parentName` = ?,`parentDescription` = ?,`added_quantity` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VariantModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getDisplayMrp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayMrp());
        }
        if (value.getMrp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMrp());
        }
        if (value.getQuantity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQuantity());
        }
        if (value.getShowMrp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getShowMrp());
        }
        if (value.getSkuId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSkuId());
        }
        if (value.getQuantityUnit() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getQuantityUnit());
        }
        if (value.getImageUrlOriginal() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImageUrlOriginal());
        }
        if (value.getImageUrlThumb() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImageUrlThumb());
        }
        if (value.getImageUrlSmall() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImageUrlSmall());
        }
        if (value.getImageUrlMedium() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImageUrlMedium());
        }
        final String _tmp = __attributeValueMappingConverter.fromAttributeValueMappingList(value.getAttributes());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp);
        }
        if (value.getMinOrderQuantity() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getMinOrderQuantity());
        }
        if (value.getMaxOrderQuantity() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getMaxOrderQuantity());
        }
        stmt.bindLong(15, value.getParentId());
        if (value.getParentName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getParentName());
        }
        if (value.getParentDescription() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getParentDescription());
        }
        stmt.bindLong(18, value.getAddedQuantity());
        // Parameter 19 is the WHERE id and gets the same value as parameter 1, so the update keeps
        // the row's key and rewrites only its other columns.
        stmt.bindLong(19, value.getId());
      }
    };
  }

  @Override
  public void insert(final VariantModel variantModel) {
    // Throws if called from inside a suspending transaction, where this blocking call could
    // deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVariantModel.insert(variantModel);
      // The transaction is marked successful only once the insert returns; if it throws,
      // endTransaction in finally rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final VariantModel variantModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is not used here, so a delete of an
      // unknown id passes without notice.
      __deletionAdapterOfVariantModel.handle(variantModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final VariantModel variantModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as insert: a failure, such as an OR ABORT conflict, rolls back
      // and the exception reaches the caller.
      __updateAdapterOfVariantModel.handle(variantModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<VariantModel>> getAllWishList() {
    // Rows come back sorted by ascending id, so the list order is stable across reloads.
    final String _sql = "Select * from product_items order by id ASC";
    // The statement is taken from Room's query pool with zero bind arguments and is reused by
    // every run of the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only product_items is watched, and the false flag means the query does not run inside a
    // transaction. The callable runs while the LiveData has active observers and runs again on
    // each invalidation of the table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"product_items"}, false, new Callable<List<VariantModel>>() {
      @Override
      public List<VariantModel> call() throws Exception {
        // The false argument keeps the cursor from being copied into memory first, and null means
        // no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name once, before the loop, so mapping does not depend
          // on the column order of select *. A missing column throws here instead of returning
          // wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDisplayMrp = CursorUtil.getColumnIndexOrThrow(_cursor, "displayMrp");
          final int _cursorIndexOfMrp = CursorUtil.getColumnIndexOrThrow(_cursor, "mrp");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfShowMrp = CursorUtil.getColumnIndexOrThrow(_cursor, "showMrp");
          final int _cursorIndexOfSkuId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_id");
          final int _cursorIndexOfQuantityUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "quantityUnit");
          final int _cursorIndexOfImageUrlOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrlOriginal");
          final int _cursorIndexOfImageUrlThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrlThumb");
          final int _cursorIndexOfImageUrlSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrlSmall");
          final int _cursorIndexOfImageUrlMedium = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrlMedium");
          final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
          final int _cursorIndexOfMinOrderQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "min_order_quantity");
          final int _cursorIndexOfMaxOrderQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "max_order_quantity");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfParentName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentName");
          final int _cursorIndexOfParentDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "parentDescription");
          final int _cursorIndexOfAddedQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "added_quantity");
          // The cursor's row count sets the initial capacity; an empty table yields an empty list,
          // never null.
          final List<VariantModel> _result = new ArrayList<VariantModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VariantModel _item;
            _item = new VariantModel();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpDisplayMrp;
            // getString returns null for a NULL cell, so nullable text columns come back as null
            // fields.
            _tmpDisplayMrp = _cursor.getString(_cursorIndexOfDisplayMrp);
            _item.setDisplayMrp(_tmpDisplayMrp);
            final String _tmpMrp;
            _tmpMrp = _cursor.getString(_cursorIndexOfMrp);
            _item.setMrp(_tmpMrp);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final String _tmpShowMrp;
            _tmpShowMrp = _cursor.getString(_cursorIndexOfShowMrp);
            _item.setShowMrp(_tmpShowMrp);
            final String _tmpSkuId;
            _tmpSkuId = _cursor.getString(_cursorIndexOfSkuId);
            _item.setSkuId(_tmpSkuId);
            final String _tmpQuantityUnit;
            _tmpQuantityUnit = _cursor.getString(_cursorIndexOfQuantityUnit);
            _item.setQuantityUnit(_tmpQuantityUnit);
            final String _tmpImageUrlOriginal;
            _tmpImageUrlOriginal = _cursor.getString(_cursorIndexOfImageUrlOriginal);
            _item.setImageUrlOriginal(_tmpImageUrlOriginal);
            final String _tmpImageUrlThumb;
            _tmpImageUrlThumb = _cursor.getString(_cursorIndexOfImageUrlThumb);
            _item.setImageUrlThumb(_tmpImageUrlThumb);
            final String _tmpImageUrlSmall;
            _tmpImageUrlSmall = _cursor.getString(_cursorIndexOfImageUrlSmall);
            _item.setImageUrlSmall(_tmpImageUrlSmall);
            final String _tmpImageUrlMedium;
            _tmpImageUrlMedium = _cursor.getString(_cursorIndexOfImageUrlMedium);
            _item.setImageUrlMedium(_tmpImageUrlMedium);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAttributes);
            // The stored text is passed to the converter as it is, including null, and the
            // converter rebuilds the attribute list.
            _item.setAttributes(__attributeValueMappingConverter.toAttributeValueMappingList(_tmp));
            final Integer _tmpMinOrderQuantity;
            // isNull is checked first because getInt returns 0 for NULL; without it a missing
            // minimum would come back as 0 instead of null.
            if (_cursor.isNull(_cursorIndexOfMinOrderQuantity)) {
              _tmpMinOrderQuantity = null;
            } else {
              _tmpMinOrderQuantity = _cursor.getInt(_cursorIndexOfMinOrderQuantity);
            }
            _item.setMinOrderQuantity(_tmpMinOrderQuantity);
            final Integer _tmpMaxOrderQuantity;
            if (_cursor.isNull(_cursorIndexOfMaxOrderQuantity)) {
              _tmpMaxOrderQuantity = null;
            } else {
              _tmpMaxOrderQuantity = _cursor.getInt(_cursorIndexOfMaxOrderQuantity);
            }
            _item.setMaxOrderQuantity(_tmpMaxOrderQuantity);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            final String _tmpParentName;
            _tmpParentName = _cursor.getString(_cursorIndexOfParentName);
            _item.setParentName(_tmpParentName);
            final String _tmpParentDescription;
            _tmpParentDescription = _cursor.getString(_cursorIndexOfParentDescription);
            _item.setParentDescription(_tmpParentDescription);
            final int _tmpAddedQuantity;
            // added_quantity is declared NOT NULL in the schema, so it is read as a plain int with
            // no null check.
            _tmpAddedQuantity = _cursor.getInt(_cursorIndexOfAddedQuantity);
            _item.setAddedQuantity(_tmpAddedQuantity);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when the mapping throws, so a failed reload does not leak
          // it.
          _cursor.close();
        }
      }

      // The pooled statement is shared by every run of call(), so it is released to the pool only
      // when the callable itself is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
