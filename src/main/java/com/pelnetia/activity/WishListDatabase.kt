/*
 * Declares the Room database holding the wishlist table and hands out one shared instance per
 * process through getDatabase, using double-checked locking.
 */
package com.pelnetia.activity

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.pelnetia.base.network.models.product.VariantModel

@Database(entities = [VariantModel::class], version = 1, exportSchema = false)
abstract class WishListDatabase() : RoomDatabase() {
    abstract fun getWishListDao(): WishListDao

    companion object {
        /**
         * Volatile makes a write to INSTANCE by one thread visible to threads reading it outside
         * the lock.
         */
        @Volatile
        private var INSTANCE: WishListDatabase? = null


        fun getDatabase(
            context: Context
        ): WishListDatabase {

            // The fast path returns an existing instance without locking, so only the first
            // callers contend for the lock.
            return INSTANCE ?: synchronized(this)
            {
                // Another thread may have built it while this one waited for the lock.
                INSTANCE?.let { return it }
                // applicationContext keeps the long-lived database from holding on to an activity.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    WishListDatabase::class.java,
                    "wishlist_database"
                ).build()
                INSTANCE = instance
                instance
            }
        }
    }

}
