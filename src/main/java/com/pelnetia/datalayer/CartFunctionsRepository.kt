/*
 * Implements the app's CartFunctions on top of the cart DAO, turning each database call into a
 * Boolean, a count or a nullable row. The sorted product list is a LiveData built once and shared.
 * Every other call starts a one-shot AsyncTask, whose background thread calls the DAO, and then
 * waits on get(), so results come back synchronously to the caller.
 */
package com.pelnetia.datalayer

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.LiveData
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.CartFunctions

class CartFunctionsRepository(application: Application) : CartFunctions {
    private val cartDao: CartFunctionsDao =
        StoreDatabase.getDatabase(application).cartDao()
    /**
     * Room refreshes this LiveData on its own when the cart table changes, so writes below need no
     * manual notify.
     */
    private val allProducts: LiveData<List<VariantModel>> = cartDao.getProducts()

    override fun getAllProducts(): LiveData<List<VariantModel>> {
        return allProducts
    }

    override fun addItemToCart(variantModel: VariantModel): Boolean {
        // REPLACE means adding a variant whose key already exists overwrites that row; still
        // returns true.
        return InsertVariantAsyncTask(cartDao).execute(variantModel).get()
    }

    private class InsertVariantAsyncTask(val cartDao: CartFunctionsDao) :
        AsyncTask<VariantModel, Unit, Boolean>() {
        override fun doInBackground(vararg params: VariantModel): Boolean {
            return cartDao.addToCart(params[0]) > 0
        }
    }

    override fun checkItemExists(id: Int): VariantModel? {
        // A null id inside the task becomes 0 before the lookup; null result means the item is not
        // in the cart.
        return ReadDatabaseAsyncTask(cartDao).execute(id).get()
    }

    override fun updateItemInCart(model: VariantModel): Boolean {
        // False when no stored row matches the model's key.
        return UpdateProductAsyncTask(cartDao).execute(model).get()

    }

    private class UpdateProductAsyncTask(val cartDao: CartFunctionsDao) :
        AsyncTask<VariantModel, Unit, Boolean>() {
        override fun doInBackground(vararg params: VariantModel): Boolean {
            return cartDao.updateProduct(params[0]) > 0
        }
    }

    override fun deleteItemFromCart(model: VariantModel): Boolean {
        return DeleteProductAsyncTask(cartDao).execute(model).get()

    }

    private class DeleteProductAsyncTask(val cartDao: CartFunctionsDao) :
        AsyncTask<VariantModel, Unit, Boolean>() {
        override fun doInBackground(vararg params: VariantModel): Boolean {
            return cartDao.deleteProduct(params[0]) > 0
        }
    }

    override fun deleteAllDataFromCart(): Boolean {
        // True only if at least one row was removed, e.g. clearing three items gives true and
        // clearing an empty cart gives false.
        return DeleteAllProductsAsyncTask(cartDao).execute().get()
    }

    class DeleteAllProductsAsyncTask(private val cartDao: CartFunctionsDao) :
        AsyncTask<Any?, Any?, Boolean>() {
        override fun doInBackground(vararg objects: Any?): Boolean {
            return cartDao.deleteAllProducts() > 0
        }
    }

    private class ReadDatabaseAsyncTask(val cartDao: CartFunctionsDao) :
        AsyncTask<Int, Unit, VariantModel>() {
        override fun doInBackground(vararg params: Int?): VariantModel? {
            return cartDao.getProduct(params[0] ?: 0)
        }
    }

    override fun getCartItemsCount(): Int {
        // Waits for the background COUNT query, so the caller gets the current row total.
        return CountCartTask(cartDao).execute().get()
    }

    private class CountCartTask(val cartDao: CartFunctionsDao) : AsyncTask<Int, Unit, Int>() {
        override fun doInBackground(vararg params: Int?): Int {
            return cartDao.getCartItemCount()
        }
    }
}
