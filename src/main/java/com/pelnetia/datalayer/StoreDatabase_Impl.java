package com.pelnetia.datalayer;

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
public final class StoreDatabase_Impl extends StoreDatabase {
  private volatile CartFunctionsDao _cartFunctionsDao;

  private volatile SelectedStoreDao _selectedStoreDao;

  private volatile AddressDao _addressDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `store_details` (`id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `store_name` TEXT NOT NULL, `area` TEXT, `logo` TEXT, `phone` TEXT, `whatsapp_phone` TEXT, `paytm_phone` TEXT, `address` TEXT, `country` TEXT, `state` TEXT, `city` TEXT, `zip` TEXT, `min_order` TEXT, `whatsapp_link` TEXT, `calling_link` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_address` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `address` TEXT NOT NULL, `city` TEXT NOT NULL, `zip` TEXT NOT NULL, `country` TEXT NOT NULL, `latitude` TEXT, `longitude` TEXT, `username` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_items` (`id` INTEGER NOT NULL, `displayMrp` TEXT, `mrp` TEXT NOT NULL, `quantity` TEXT NOT NULL, `showMrp` TEXT, `sku_id` TEXT, `quantityUnit` TEXT, `imageUrlOriginal` TEXT, `imageUrlThumb` TEXT, `imageUrlSmall` TEXT, `imageUrlMedium` TEXT, `attributes` TEXT, `min_order_quantity` INTEGER, `max_order_quantity` INTEGER, `parentId` INTEGER NOT NULL, `parentName` TEXT, `parentDescription` TEXT, `added_quantity` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b3f1c0d6a1e94a0e9d2f61c3c2a8e7d4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `store_details`");
        _db.execSQL("DROP TABLE IF EXISTS `product_items`");
        _db.execSQL("DROP TABLE IF EXISTS `user_address`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsStoreDetails = new HashMap<String, TableInfo.Column>(16);
        _columnsStoreDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("store_name", new TableInfo.Column("store_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("area", new TableInfo.Column("area", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("whatsapp_phone", new TableInfo.Column("whatsapp_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("paytm_phone", new TableInfo.Column("paytm_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("zip", new TableInfo.Column("zip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("min_order", new TableInfo.Column("min_order", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("whatsapp_link", new TableInfo.Column("whatsapp_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreDetails.put("calling_link", new TableInfo.Column("calling_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoreDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStoreDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStoreDetails = new TableInfo("store_details", _columnsStoreDetails, _foreignKeysStoreDetails, _indicesStoreDetails);
        final TableInfo _existingStoreDetails = TableInfo.read(_db, "store_details");
        if (! _infoStoreDetails.equals(_existingStoreDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "store_details(com.pelnetia.base.network.models.store.StoreModel).\n"
                  + " Expected:\n" + _infoStoreDetails + "\n"
                  + " Found:\n" + _existingStoreDetails);
        }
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
        final TableInfo _existingProductItems = TableInfo.read(_db, "product_items");
        if (! _infoProductItems.equals(_existingProductItems)) {
          return new RoomOpenHelper.ValidationResult(false, "product_items(com.pelnetia.base.network.models.product.VariantModel).\n"
                  + " Expected:\n" + _infoProductItems + "\n"
                  + " Found:\n" + _existingProductItems);
        }
        final HashMap<String, TableInfo.Column> _columnsUserAddress = new HashMap<String, TableInfo.Column>(8);
        _columnsUserAddress.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("zip", new TableInfo.Column("zip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserAddress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserAddress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserAddress = new TableInfo("user_address", _columnsUserAddress, _foreignKeysUserAddress, _indicesUserAddress);
        final TableInfo _existingUserAddress = TableInfo.read(_db, "user_address");
        if (! _infoUserAddress.equals(_existingUserAddress)) {
          return new RoomOpenHelper.ValidationResult(false, "user_address(com.pelnetia.datalayer.AddressEntity).\n"
                  + " Expected:\n" + _infoUserAddress + "\n"
                  + " Found:\n" + _existingUserAddress);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b3f1c0d6a1e94a0e9d2f61c3c2a8e7d4", "0c6e2f9b8d7a4b1e9f3a5c2d1e0b7a69");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "store_details","product_items","user_address");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `store_details`");
      _db.execSQL("DELETE FROM `product_items`");
      _db.execSQL("DELETE FROM `user_address`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CartFunctionsDao cartDao() {
    if (_cartFunctionsDao != null) {
      return _cartFunctionsDao;
    } else {
      synchronized(this) {
        if(_cartFunctionsDao == null) {
          _cartFunctionsDao = new CartFunctionsDao_Impl(this);
        }
        return _cartFunctionsDao;
      }
    }
  }

  @Override
  public SelectedStoreDao storeDao() {
    if (_selectedStoreDao != null) {
      return _selectedStoreDao;
    } else {
      synchronized(this) {
        if(_selectedStoreDao == null) {
          _selectedStoreDao = new SelectedStoreDao_Impl(this);
        }
        return _selectedStoreDao;
      }
    }
  }

  @Override
  public AddressDao addressDao() {
    if (_addressDao != null) {
      return _addressDao;
    } else {
      synchronized(this) {
        if(_addressDao == null) {
          _addressDao = new AddressDao_Impl(this);
        }
        return _addressDao;
      }
    }
  }
}
