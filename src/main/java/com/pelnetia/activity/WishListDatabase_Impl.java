/*
 * Room database implementation with one table, product_items, and one DAO. createOpenHelper builds
 * the open callback that creates, drops, opens and validates the schema, then asks the configured
 * factory for the SQLite helper. onOpen stores the database and starts the invalidation tracker,
 * which watches product_items and drives the DAO's LiveData. clearAllTables empties the table and
 * compacts the file. getWishListDao makes a single WishListDao_Impl on first use and returns it on
 * later calls.
 */
package com.pelnetia.activity;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WishListDatabase_Impl extends WishListDatabase {
  // volatile makes a DAO set under the lock visible to threads that read the field without taking
  // it.
  private volatile WishListDao _wishListDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version, as annotated on WishListDatabase. The two hash strings are compared
    // against room_master_table when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the primary key, and only id, mrp, quantity, parentId and added_quantity are NOT
        // NULL; onValidateSchema below must describe exactly these columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_items` (`id` INTEGER NOT NULL, `displayMrp` TEXT, `mrp` TEXT NOT NULL, `quantity` TEXT NOT NULL, `showMrp` TEXT, `sku_id` TEXT, `quantityUnit` TEXT, `imageUrlOriginal` TEXT, `imageUrlThumb` TEXT, `imageUrlSmall` TEXT, `imageUrlMedium` TEXT, `attributes` TEXT, `min_order_quantity` INTEGER, `max_order_quantity` INTEGER, `parentId` INTEGER NOT NULL, `parentName` TEXT, `parentDescription` TEXT, `added_quantity` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE on a fixed id keeps room_master_table at a single row holding the current
        // identity hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6a2bc05960037cc02bdbb582f81c3496')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called for a destructive migration: the table is dropped and each registered callback is
        // told, in registration order.
        _db.execSQL("DROP TABLE IF EXISTS `product_items`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Tables are already made by createAllTables, so this only passes the event on to
        // registered callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up before the user callbacks
        // run, so those callbacks already see a tracked database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Any FTS sync triggers are removed before a migration alters tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // One expected column per table column (18). Each entry records the type, the NOT NULL
        // flag and the primary key position, which is 1 for id and 0 for all other columns.
        final HashMap<String, TableInfo.Column> _columnsProductItems = new HashMap<String, TableInfo.Column>(18);
        _columnsProductItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductItems.put("displayMrp", new TableInfo.Column("displayMrp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductItems.put("mrp", new TableInfo.Column("mrp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductItems.put("quantity", new TableInfo.Column("quantity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductItems.put("showMrp", new TableInfo.Column("showMrp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductItems.put("sku_id", new TableInfo.Column("sku_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductItems.put("quantityUnit", new TableInfo.Column("quantityUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductItems.put("imageUrlOriginal", new TableInfo.Column("imageUrlOriginal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductItems.put("imageUrlThumb", new TableInfo.Column("imageUrlThumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductItems.put("imageUrlSmall", new TableInfo.Column("imageUrlSmall", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductItems.put("imageUrlMedium", new TableInfo.Column("imageUrlMedium", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductItems.put("attributes", new TableInfo.Column("attributes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductItems.put("min_order_quantity", new TableInfo.Column("min_order_quantity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductItems.put("max_order_quantity", new TableInfo.Column("max_order_quantity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductItems.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductItems.put("parentName", new TableInfo.Column("parentName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductItems.put("parentDescription", new TableInfo.Column("parentDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductItems.put("added_quantity", new TableInfo.Column("added_quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductItems = new TableInfo("product_items", _columnsProductItems, _foreignKeysProductItems, _indicesProductItems);
        // The live schema is read from the database and compared with the expected description. On
        // a mismatch, both are put into the message so the differing column can be found.
        final TableInfo _existingProductItems = TableInfo.read(_db, "product_items");
        if (! _infoProductItems.equals(_existingProductItems)) {
          return new RoomOpenHelper.ValidationResult(false, "product_items(com.pelnetia.base.network.models.product.VariantModel).\n"
                  + " Expected:\n" + _infoProductItems + "\n"
                  + " Found:\n" + _existingProductItems);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6a2bc05960037cc02bdbb582f81c3496", "52d82d0e02b44327943bb3a7d0bbe39a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views are declared, so the tracker follows only product_items.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "product_items");
  }

  @Override
  public void clearAllTables() {
    // Blocking work: this throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `product_items`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint writes pending log pages into the main file. VACUUM then shrinks the
      // file, and it is run only outside a transaction because SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WishListDao getWishListDao() {
    // Double-checked locking: the unlocked read avoids synchronizing after the first call, and the
    // second check under the lock stops two threads from each creating a DAO.
    if (_wishListDao != null) {
      return _wishListDao;
    } else {
      synchronized(this) {
        if(_wishListDao == null) {
          _wishListDao = new WishListDao_Impl(this);
        }
        return _wishListDao;
      }
    }
  }
}
