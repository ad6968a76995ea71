/*
 * Gives UI code an observable wishlist and write operations, wiring the shared database, its DAO
 * and a repository together in init.
 */
package com.pelnetia.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.pelnetia.base.network.models.product.VariantModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WishListViewModel(application: Application) : AndroidViewModel(application) {

    val allWishList: LiveData<List<VariantModel>>
    val repository: WishListRepository

    init {
        // getDatabase returns the shared instance, so every WishListViewModel sees the same table.
        val dao = WishListDatabase.getDatabase(application).getWishListDao()
        repository = WishListRepository(dao)
        allWishList = repository.allwishList
    }

    /**
     * Each write returns its launched Job and runs on Dispatchers.IO, since Room rejects database
     * access on the main thread; it is cancelled if the ViewModel is cleared first.
     */
    fun deleteWishList(wishList: VariantModel) = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(wishList)
    }

    fun updateWishList(wishList: VariantModel) = viewModelScope.launch(Dispatchers.IO) {
        repository.update(wishList)
    }

    fun addWishList(wishList: VariantModel) = viewModelScope.launch(Dispatchers.IO) {
        repository.insert(wishList)

    }
}
