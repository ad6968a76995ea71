/*
 * Contract for cart storage supplied to Base.init: changes by VariantModel, lookup by id, a
 * LiveData list, clearing and counting.
 */
package com.pelnetia.base.utils

import androidx.lifecycle.LiveData

import com.pelnetia.base.network.models.product.VariantModel

interface CartFunctions {


    fun addItemToCart(variantModel: VariantModel): Boolean

    fun updateItemInCart(model: VariantModel): Boolean

    fun deleteItemFromCart(model: VariantModel): Boolean

    fun checkItemExists(id: Int): VariantModel?

    fun getAllProducts(): LiveData<List<VariantModel>>

    fun deleteAllDataFromCart(): Boolean

    fun getCartItemsCount(): Int


}
