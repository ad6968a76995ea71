/*
 * Room data-access interface for the wishlist table, whose rows are VariantModel entities;
 * WishListRepository wraps every call.
 */
package com.pelnetia.activity

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pelnetia.base.network.models.product.VariantModel

@Dao
interface WishListDao {
    /**
     * IGNORE skips an insert whose primary key already exists instead of replacing the row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(wishList: VariantModel)

    @Delete
    fun delete(wishList: VariantModel)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(wishList: VariantModel)

    /**
     * The LiveData re-emits the full id-ordered list whenever the table changes.
     */
    @Query("SELECT * from wishlist_table order by id ASC")
    fun getAllWishList(): LiveData<List<VariantModel>>

}
