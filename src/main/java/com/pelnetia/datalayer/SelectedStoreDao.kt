/*
 * Room access to the store_details table: count its rows, insert a StoreModel that replaces any
 * conflicting row, and read a store back.
 */
package com.pelnetia.datalayer

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelnetia.base.network.models.store.StoreModel

@Dao
interface SelectedStoreDao {

    @Query("SELECT COUNT() FROM store_details")
    fun getStoreDataCount(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addStoreInfo(model: StoreModel): Long

    /**
     * The return type is a single model; if several rows exist, Room maps only the first.
     */
    @Query("SELECT * FROM store_details")
    fun getStoreInfo(): StoreModel

}
