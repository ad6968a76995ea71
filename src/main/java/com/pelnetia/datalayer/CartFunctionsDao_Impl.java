/*
 * Keeps cart entries as rows of the product_items table, mapping each VariantModel property to one
 * column through Room. The constructor prepares one adapter each for insert-or-replace, delete by
 * id and update by id, plus one shared statement that clears the table. Each write method runs its
 * statement inside its own transaction on the shared RoomDatabase and returns a row id or an
 * affected-row count. Reads rebuild VariantModel objects column by column: getProducts returns
 * LiveData that re-runs whenever product_items changes, while getProduct and getCartItemCount
 * query synchronously on the calling thread. The attributes list is stored as a single string,
 * written and read back through the same converter instance.
 */
package com.pelnetia.datalayer;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelnetia.base.network.models.product.VariantModel;
import com.pelnetia.base.network.typeconverter.AttributeValueMappingConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CartFunctionsDao_Impl implements CartFunctionsDao {
  // Database that every adapter and statement below is bound to; every transaction in this class
  // begins and ends on it.
  private final RoomDatabase __db;

  // Its statement uses INSERT OR REPLACE, so adding an item whose id already exists overwrites
  // that row instead of failing.
  private final EntityInsertionAdapter<VariantModel> __insertionAdapterOfVariantModel;

  // Deletes by id only; no other property of the passed object affects which row is removed.
  private final EntityDeletionOrUpdateAdapter<VariantModel> __deletionAdapterOfVariantModel;

  // Rewrites all 18 columns of the row whose id matches the passed object's id.
  private final EntityDeletionOrUpdateAdapter<VariantModel> __updateAdapterOfVariantModel;

  // One reusable statement for clearing the table; each acquire must be paired with a release, as
  // deleteAllProducts does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProducts;

  // The one converter used by both bind methods and both read paths, so the stored string format
  // and the parsed list stay consistent.
  private final AttributeValueMappingConverter __attributeValueMappingConverter = new AttributeValueMappingConverter();

  public CartFunctionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVariantModel = new EntityInsertionAdapter<VariantModel>(__db) {
      @Override
      public String createQuery() {
        // Eighteen placeholders in this column order; bind must fill indices 1 to 18 in exactly
        // this order, so adding or reordering a column means changing both together.
        return "INSERT OR REPLACE INTO `product_items` (`id`,`displayMrp`,`mrp`,`quantity`,`showMrp`,`sku_id`,`quantityUnit`,`imageUrlOriginal`,`imageUrlThumb`,`imageUrlSmall`,`imageUrlMedium`,`attributes`,`min_order_quantity`,`max_order_quantity`,`parentId`,`parentName`,`parentDescription`,`added_quantity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VariantModel value) {
        // The id is bound with no null check, and it also serves as the key that the delete and
        // update adapters match on.
        stmt.bindLong(1, value.getId());
        // Each nullable string binds SQL NULL when absent, so reads return null for it rather than
        // an empty string.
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
        // The attribute list becomes one string column; if the converter returns null, the column
        // stores NULL.
        final String _tmp = __attributeValueMappingConverter.fromAttributeValueMappingList(value.getAttributes());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp);
        }
        // Min and max order quantities are optional: they bind as longs when present and NULL
        // otherwise, and the read paths turn NULL back into a null Integer.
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
        // The parent id and added quantity are bound with no null check, unlike the optional
        // fields around them.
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
        // The added quantity is the column that getCartItemCount sums.
        stmt.bindLong(18, value.getAddedQuantity());
      }
    };
    this.__deletionAdapterOfVariantModel = new EntityDeletionOrUpdateAdapter<VariantModel>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so a VariantModel holding stale data still deletes the row with
        // its id.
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
        // UPDATE OR ABORT makes a constraint violation abort the statement instead of replacing
        // rows; 19 placeholders, 18 new values plus the id in the WHERE clause.
        return "UPDATE OR ABORT `product_items` SET `id` = ?,`displayMrp` = ?,`mrp` = ?,`quantity` = ?,`showMrp` = ?,`sku_id` = ?,`quantityUnit` = ?,`imageUrlOriginal` = ?,`imageUrlThumb` = ?,`imageUrlSmall` = ?,`imageUrlMedium` = ?,`attributes` = ?,`min_order_quantity` = ?,`max_order_quantity` = ?,`parentId` = ?,`parentName` = ?,`parentDescription` = ?,`added_quantity` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VariantModel value) {
        // Index 1 rewrites the id column with the object's id, while index 19 selects the row by
        // that same id, so the row keeps its key.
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
        // The WHERE value: if no row has this id, nothing changes and handle reports 0.
        stmt.bindLong(19, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllProducts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every cart row is removed.
        final String _query = "DELETE FROM product_items";
        return _query;
      }
    };
  }

  // Inserts or replaces one cart row in a single transaction and returns the SQLite row id that
  // insertAndReturnId reports.
  @Override
  public long addToCart(VariantModel product) {
    // Room rejects this blocking call when it is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfVariantModel.insertAndReturnId(product);
      // Marks the transaction successful only after the insert returns; if the insert throws, the
      // finally block ends the transaction unmarked and the change is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose id matches the product and returns how many rows the delete removed, 0
  // when none had that id.
  @Override
  public int deleteProduct(VariantModel product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle binds the id, runs the delete and yields its affected-row count, which is added to
      // the running total.
      _total +=__deletionAdapterOfVariantModel.handle(product);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row that has the product's id and returns the affected-row count; it
  // inserts nothing when the id is absent.
  @Override
  public int updateProduct(VariantModel product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // A count of 0 tells the caller that no row had this id.
      _total +=__updateAdapterOfVariantModel.handle(product);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Empties product_items in one transaction and returns how many rows were deleted, for example 3
  // for a cart with three rows and 0 for an empty one.
  @Override
  public int deleteAllProducts() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction opens and handed back in the finally
    // block after the transaction ends, so it is released even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProducts.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllProducts.release(_stmt);
    }
  }

  // Returns LiveData over the whole table; the query runs when the LiveData is observed and again
  // after each invalidation of product_items.
  @Override
  public LiveData<List<VariantModel>> getProducts() {
    final String _sql = "SELECT * FROM product_items";
    // No bind arguments, so the acquired query is created with a count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the invalidation tracker which writes should trigger a re-query; false
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"product_items"}, false, new Callable<List<VariantModel>>() {
      @Override
      public List<VariantModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name once per run, so the order of columns returned by
          // SELECT * does not matter; a missing column throws.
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
          // Sized to the row count; an empty table yields an empty list, never null.
          final List<VariantModel> _result = new ArrayList<VariantModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VariantModel _item;
            _item = new VariantModel();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpDisplayMrp;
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
            // The stored string is parsed back into the attribute list; a NULL column hands null
            // to the converter.
            _item.setAttributes(__attributeValueMappingConverter.toAttributeValueMappingList(_tmp));
            final Integer _tmpMinOrderQuantity;
            // The isNull check keeps an absent quantity as null instead of reading it as a number.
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
            _tmpAddedQuantity = _cursor.getInt(_cursorIndexOfAddedQuantity);
            _item.setAddedQuantity(_tmpAddedQuantity);
            _result.add(_item);
          }
          // Each run builds a fresh list of new VariantModel objects, so lists already delivered
          // by the LiveData are not changed by later runs.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is kept for every re-run of the LiveData and is released only when this
        // Callable is finalized.
        _statement.release();
      }
    });
  }

  // Looks up a single cart row by id on the calling thread and returns it, or null when no row has
  // that id.
  @Override
  public VariantModel getProduct(int productId) {
    final String _sql = "SELECT * FROM product_items WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // productId fills the single placeholder at index 1.
    _statement.bindLong(_argIndex, productId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final VariantModel _result;
      // Only the first matching row is read; when moveToFirst fails because nothing matched, the
      // method returns null, so callers must handle a missing item.
      if(_cursor.moveToFirst()) {
        _result = new VariantModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDisplayMrp;
        _tmpDisplayMrp = _cursor.getString(_cursorIndexOfDisplayMrp);
        _result.setDisplayMrp(_tmpDisplayMrp);
        final String _tmpMrp;
        _tmpMrp = _cursor.getString(_cursorIndexOfMrp);
        _result.setMrp(_tmpMrp);
        final String _tmpQuantity;
        _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
        _result.setQuantity(_tmpQuantity);
        final String _tmpShowMrp;
        _tmpShowMrp = _cursor.getString(_cursorIndexOfShowMrp);
        _result.setShowMrp(_tmpShowMrp);
        final String _tmpSkuId;
        _tmpSkuId = _cursor.getString(_cursorIndexOfSkuId);
        _result.setSkuId(_tmpSkuId);
        final String _tmpQuantityUnit;
        _tmpQuantityUnit = _cursor.getString(_cursorIndexOfQuantityUnit);
        _result.setQuantityUnit(_tmpQuantityUnit);
        final String _tmpImageUrlOriginal;
        _tmpImageUrlOriginal = _cursor.getString(_cursorIndexOfImageUrlOriginal);
        _result.setImageUrlOriginal(_tmpImageUrlOriginal);
        final String _tmpImageUrlThumb;
        _tmpImageUrlThumb = _cursor.getString(_cursorIndexOfImageUrlThumb);
        _result.setImageUrlThumb(_tmpImageUrlThumb);
        final String _tmpImageUrlSmall;
        _tmpImageUrlSmall = _cursor.getString(_cursorIndexOfImageUrlSmall);
        _result.setImageUrlSmall(_tmpImageUrlSmall);
        final String _tmpImageUrlMedium;
        _tmpImageUrlMedium = _cursor.getString(_cursorIndexOfImageUrlMedium);
        _result.setImageUrlMedium(_tmpImageUrlMedium);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAttributes);
        // The attribute string goes through the same converter the write adapters use, keeping the
        // round trip symmetric.
        _result.setAttributes(__attributeValueMappingConverter.toAttributeValueMappingList(_tmp));
        final Integer _tmpMinOrderQuantity;
        if (_cursor.isNull(_cursorIndexOfMinOrderQuantity)) {
          _tmpMinOrderQuantity = null;
        } else {
          _tmpMinOrderQuantity = _cursor.getInt(_cursorIndexOfMinOrderQuantity);
        }
        _result.setMinOrderQuantity(_tmpMinOrderQuantity);
        final Integer _tmpMaxOrderQuantity;
        if (_cursor.isNull(_cursorIndexOfMaxOrderQuantity)) {
          _tmpMaxOrderQuantity = null;
        } else {
          _tmpMaxOrderQuantity = _cursor.getInt(_cursorIndexOfMaxOrderQuantity);
        }
        _result.setMaxOrderQuantity(_tmpMaxOrderQuantity);
        final int _tmpParentId;
        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        _result.setParentId(_tmpParentId);
        final String _tmpParentName;
        _tmpParentName = _cursor.getString(_cursorIndexOfParentName);
        _result.setParentName(_tmpParentName);
        final String _tmpParentDescription;
        _tmpParentDescription = _cursor.getString(_cursorIndexOfParentDescription);
        _result.setParentDescription(_tmpParentDescription);
        final int _tmpAddedQuantity;
        _tmpAddedQuantity = _cursor.getInt(_cursorIndexOfAddedQuantity);
        _result.setAddedQuantity(_tmpAddedQuantity);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the acquired query are released here, on success and on exception
      // alike.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the total added quantity across all rows, not the number of rows.
  @Override
  public int getCartItemCount() {
    // Sums quantities: rows with added_quantity 2 and 3 give 5. On an empty table SQL SUM yields
    // NULL rather than 0.
    final String _sql = "SELECT SUM(added_quantity) FROM product_items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query returns one row even on an empty table, so the else branch covers only
      // a cursor that has no rows at all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released whether or not reading the sum succeeded.
      _cursor.close();
      _statement.release();
    }
  }
}
