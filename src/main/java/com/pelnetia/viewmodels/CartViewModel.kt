/*
 * Exposes the cart's variants as LiveData taken from the database's cart DAO. The DAO is fetched
 * once when the view model is built.
 */
package com.pelnetia.viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.datalayer.CartFunctionsDao
import com.pelnetia.datalayer.StoreDatabase

class CartViewModel(application: Application) : BaseViewModel(application) {

    private val cartDao: CartFunctionsDao

    val cartItems: LiveData<List<VariantModel>>

    init {
        cartDao = StoreDatabase.getDatabase(application).cartDao()
        cartItems = cartDao.getProducts()
    }
}
