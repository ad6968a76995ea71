/*
 * Opens the Room database that holds the selected store, cart product variants and user addresses,
 * and upgrades older files to schema version 9. getDatabase builds one shared instance under a
 * lock and registers eight migrations that Room runs one after another, from the stored version up
 * to 9. Some steps only add columns with ALTER TABLE. Others drop product_items or store_details,
 * recreate them from fixed CREATE statements and copy the old rows back through a cursor. Any
 * failure inside those copy helpers is rethrown, so the whole upgrade fails rather than leaving a
 * half-copied table.
 */
package com.pelnetia.datalayer

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.network.models.store.StoreModel
import com.pelnetia.base.network.typeconverter.AttributeValueMappingConverter
import java.sql.SQLException

/**
 * Room builds the schema from these three entities, and version 9 must equal the last migration's
 * end version; exportSchema false means no schema JSON is written at build time.
 */
@Database(
    entities = [StoreModel::class, VariantModel::class, AddressEntity::class],
    version = 9,
    exportSchema = false
)

/**
 * Registers the converter for every entity and DAO in this database, so fields of the type it maps
 * can be stored as columns.
 */
@TypeConverters(AttributeValueMappingConverter::class)
abstract class StoreDatabase : RoomDatabase() {
    abstract fun cartDao(): CartFunctionsDao
    abstract fun storeDao(): SelectedStoreDao
    abstract fun addressDao(): AddressDao

    companion object{
        /**
         * Volatile makes the write inside the synchronized block visible to the lock-free read in
         * getDatabase, so no thread sees a stale null after the instance is published.
         */
        @Volatile
        private var instance: StoreDatabase?=null
        fun getDatabase(context: Context): StoreDatabase {

            // Fast path: once built, callers return without taking the lock.
            instance?.let { return it }
            synchronized(this){
                // Another thread may have built it while this one waited for the lock.
                instance?.let { return it }
                // Room chains these by start and end version, so a file at version 6 runs 6→7, 7→8
                // and 8→9 in that order.
                val migration1_2 = object : Migration(1, 2) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL("ALTER TABLE user_address ADD COLUMN latitude text")
                        database.execSQL("ALTER TABLE user_address ADD COLUMN longitude text")
                    }
                }
                val migration2_3 = object : Migration(2, 3) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        migrateProductTable(database)
                        migrateStoreDetailTable(database)
                    }
                }
                // Rebuilds the same two tables as the step from 2 to 3, so a file already at 3
                // also ends up with the fixed CREATE schema.
                val migration3_4 = object : Migration(3, 4) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        migrateProductTable(database)
                        migrateStoreDetailTable(database)
                    }
                }
                // From here on, product_items is never rebuilt, so its later columns arrive only
                // through the ALTER TABLE steps below.
                val migration4_5 = object : Migration(4, 5) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        migrateStoreDetailTable(database)
                    }
                }
                val migration5_6 = object : Migration(5, 6) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        migrateStoreDetailTable(database)
                    }
                }
                val migration6_7 = object : Migration(6, 7) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // This column is not in createProductTable, so it exists only because this
                        // step runs after the last product-table rebuild at 3→4.
                        database.execSQL("ALTER TABLE product_items ADD COLUMN attributes text")
                    }
                }

                val migration7_8 = object : Migration(7, 8) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL("ALTER TABLE user_address ADD COLUMN username text")
                    }
                }

                val migration8_9 = object : Migration(8, 9) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL("ALTER TABLE product_items ADD COLUMN max_order_quantity INTEGER")
                        database.execSQL("ALTER TABLE product_items ADD COLUMN min_order_quantity INTEGER")
                    }
                }

                // The application context keeps the long-lived singleton from holding on to an
                // Activity. No destructive fallback is set, so an upgrade path without a
                // registered migration makes Room throw instead of wiping data.
                val newInstance = Room.databaseBuilder(
                    context.applicationContext,
                    StoreDatabase::class.java,
                    "store_database"
                ).addMigrations(migration1_2, migration2_3, migration3_4, migration4_5, migration5_6, migration6_7, migration7_8, migration8_9
                ).build()

                // Published only after build succeeds, so a failed build leaves the instance null
                // and the next call tries again.
                instance = newInstance
                return newInstance
            }

        }

        // Recreates the table with the current schema and copies the existing rows back in. A
        // failure is thrown on, so Room rolls the upgrade back and the old rows stay in the file.
        private fun migrateProductTable(database: SupportSQLiteDatabase){
            try {
                val cursor = database.query("SELECT * FROM product_items") ?: return
                cursor.use {
                    // An empty table has nothing to copy, so it is only dropped and recreated with
                    // the current schema.
                    if (it.count <= 0) {
                        database.execSQL("DROP TABLE IF EXISTS `product_items`")
                        createProductTable(database)
                        return
                    }
                    // The do-while reads the current row before advancing, so the cursor must
                    // first be placed on row one.
                    it.moveToFirst()
                    // One ContentValues is reused for every row; each pass puts every key again,
                    // so nothing from the previous row carries over.
                    val values = ContentValues()
                    database.execSQL("DROP TABLE IF EXISTS `product_items`")
                    createProductTable(database)
                    do {
                        // getColumnIndex gives -1 for a column the old table lacks, and the read
                        // then throws. That aborts the migration through the catch blocks below.
                        values.put("id", it.getInt(it.getColumnIndex("id")))
                        values.put("displayMrp", it.getString(it.getColumnIndex("displayMrp")))
                        values.put("mrp", it.getString(it.getColumnIndex("mrp")))
                        values.put("quantity", it.getString(it.getColumnIndex("quantity")))

                        values.put("showMrp", it.getString(it.getColumnIndex("showMrp")))
                        values.put("sku_id", it.getString(it.getColumnIndex("sku_id")))
                        values.put("quantityUnit", it.getString(it.getColumnIndex("quantityUnit")))
                        values.put("imageUrlOriginal", it.getString(it.getColumnIndex("imageUrlOriginal")))
                        values.put("imageUrlThumb", it.getString(it.getColumnIndex("imageUrlThumb")))
                        values.put("imageUrlSmall", it.getString(it.getColumnIndex("imageUrlSmall")))
                        values.put("imageUrlMedium", it.getString(it.getColumnIndex("imageUrlMedium")))

                        values.put("parentId", it.getInt(it.getColumnIndex("parentId")))
                        values.put("parentName", it.getString(it.getColumnIndex("parentName")))
                        values.put("parentDescription", it.getString(it.getColumnIndex("parentDescription")))
                        values.put("added_quantity", it.getInt(it.getColumnIndex("added_quantity")))

                        // CONFLICT_REPLACE means that if two rows share an id, the one copied last
                        // is kept. For example, two rows with id 5 leave a single row holding the
                        // second one's values.
                        database.insert("product_items", SQLiteDatabase.CONFLICT_REPLACE, values)
                    } while (it.moveToNext())
                }
            }catch (exception: SQLException){
                // Both catch blocks log and rethrow the same exception, so Room sees the failure
                // and does not mark the file as upgraded.
                exception.printStackTrace()
                throw exception
            }catch (exception: Exception){
                exception.printStackTrace()
                throw exception
            }


        }

        // Recreates the table with the current schema and copies the existing rows back in. A
        // failure is thrown on, as for the product table.
        private fun migrateStoreDetailTable(database: SupportSQLiteDatabase){
            try {
                val cursor = database.query("SELECT * FROM store_details") ?: return
                cursor.use {
                    if (it.count <= 0) {
                        database.execSQL("DROP TABLE IF EXISTS `store_details`")
                        createStoreTable(database)
                        return
                    }
                    it.moveToFirst()
                    val values = ContentValues()
                    database.execSQL("DROP TABLE IF EXISTS `store_details`")
                    createStoreTable(database)
                    do {
                        values.put("id", it.getInt(it.getColumnIndex("id")))
                        values.put("user_id", it.getInt(it.getColumnIndex("user_id")))
                        values.put("store_name", it.getString(it.getColumnIndex("store_name")))
                        values.put("area", it.getString(it.getColumnIndex("area")))
                        values.put("logo", it.getString(it.getColumnIndex("logo")))
                        values.put("phone", it.getString(it.getColumnIndex("phone")))
                        values.put("whatsapp_phone", it.getString(it.getColumnIndex("whatsapp_phone")))
                        values.put("paytm_phone", it.getString(it.getColumnIndex("paytm_phone")))
                        values.put("address", it.getString(it.getColumnIndex("address")))
                        values.put("country", it.getString(it.getColumnIndex("country")))
                        values.put("state", it.getString(it.getColumnIndex("state")))
                        values.put("city", it.getString(it.getColumnIndex("city")))
                        values.put("zip", it.getString(it.getColumnIndex("zip")))
                        values.put("min_order", it.getString(it.getColumnIndex("min_order")))
                        values.put("whatsapp_link", it.getString(it.getColumnIndex("whatsapp_link")))
                        values.put("calling_link", it.getString(it.getColumnIndex("calling_link")))

                        database.insert("store_details", SQLiteDatabase.CONFLICT_REPLACE, values)
                    } while (it.moveToNext())
                }
            }catch (exception: SQLException){
                exception.printStackTrace()
                throw exception
            }catch (exception: Exception){
                exception.printStackTrace()
                throw exception
            }


        }
        /**
         * Column names and NOT NULL rules here must match those that migrateProductTable copies.
         * Room compares the final table against the entity after all migrations, so together with
         * the columns added later this must equal the entity.
         */
        private fun createProductTable(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS product_items (id INTEGER NOT NULL, displayMrp TEXT, mrp TEXT NOT NULL, quantity TEXT NOT NULL, showMrp TEXT, sku_id TEXT, quantityUnit TEXT, imageUrlOriginal TEXT, imageUrlThumb TEXT, imageUrlSmall TEXT, imageUrlMedium TEXT, parentId INTEGER NOT NULL, parentName TEXT, parentDescription TEXT, added_quantity INTEGER NOT NULL, PRIMARY KEY(id))"
            )
        }
        /**
         * Recreates store_details without the old rows; migrateStoreDetailTable copies them back
         * afterwards, and the NOT NULL columns id, user_id and store_name must have values in
         * every copied row.
         */
        private fun createStoreTable(database: SupportSQLiteDatabase){
            database.execSQL("CREATE TABLE IF NOT EXISTS store_details (id INTEGER NOT NULL, user_id INTEGER NOT NULL, store_name TEXT NOT NULL, area TEXT, logo TEXT, phone TEXT, whatsapp_phone TEXT,paytm_phone TEXT, address TEXT, country TEXT, state TEXT, city TEXT, zip TEXT, min_order TEXT,whatsapp_link TEXT,calling_link TEXT, PRIMARY KEY(id))"
            )
        }
    }


}
