/*
 * Room access for saved addresses: inserts replace any row with the same key, updates report how
 * many rows changed, and the full table is observed as LiveData.
 */
package com.pelnetia.datalayer

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface AddressDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addAddress(addressEntity: AddressEntity): Long

    @Update
    fun updateAddress(addressEntity: AddressEntity): Int

    @Query("SELECT * FROM AddressEntity")
    fun getAddress(): LiveData<List<AddressEntity>>
}
