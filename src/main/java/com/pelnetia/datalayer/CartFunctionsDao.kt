/*
 * Room queries over the cart table of VariantModel rows: an observed list sorted by productName,
 * plus synchronous insert, update, delete, count and lookup by id.
 */
package com.pelnetia.datalayer

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pelnetia.base.network.models.product.VariantModel

@Dao
interface CartFunctionsDao {

    @Query(value = "SELECT * from cart ORDER BY productName ASC")
    fun getProducts(): LiveData<List<VariantModel>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addToCart(model: VariantModel): Long

    @Delete
    fun deleteProduct(model: VariantModel): Int

    /**
     * Returns the number of rows removed, so an empty cart gives 0.
     */
    @Query("DELETE FROM CART")
    fun deleteAllProducts(): Int

    @Query("SELECT COUNT() FROM cart")
    fun getCartItemCount(): Int

    @Update
    fun updateProduct(model: VariantModel): Int

    /**
     * Returns null when no row has that varientId.
     */
    @Query("SELECT * FROM cart WHERE varientId = :productId")
    fun getProduct(productId: Int): VariantModel?

}
