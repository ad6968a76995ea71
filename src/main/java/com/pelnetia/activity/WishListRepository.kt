/*
 * Thin pass-through between WishListViewModel and WishListDao; the observable list is fetched once
 * when the repository is built.
 */
package com.pelnetia.activity

import androidx.lifecycle.LiveData
import com.pelnetia.base.network.models.product.VariantModel

class WishListRepository(private val wishListDao: WishListDao) {

    val allwishList: LiveData<List<VariantModel>> = wishListDao.getAllWishList()

    fun insert(wishList: VariantModel) {
        wishListDao.insert(wishList)
    }

    fun delete(wishList: VariantModel) {
        wishListDao.delete(wishList)
    }

    fun update(wishList: VariantModel) {
        wishListDao.update(wishList)
    }
}
