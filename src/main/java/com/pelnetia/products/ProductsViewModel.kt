/*
 * Loads a store's products for one category from the API and flattens every product's variants
 * into the single productList, tagging each variant with its parent's id, name and description.
 * Each response is appended to the variants already held, so later pages extend the list instead
 * of replacing it. The cart methods write through CartFunctionsRepository and change
 * AppPreferences.cartItemCount only when that write reports success, which keeps the stored
 * counter in step with the repository. Cart contents and saved addresses are exposed as LiveData
 * taken from the repositories at construction.
 */
package com.pelnetia.products

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelnetia.base.network.models.PaginationModel
import com.pelnetia.base.network.models.product.ProductContainerModel
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.datalayer.AddressEntity
import com.pelnetia.datalayer.AddressRepository
import com.pelnetia.datalayer.CartFunctionsRepository
import com.pelnetia.network.ApiClient
import com.pelnetia.utils.AppPreferences
import com.pelnetia.viewmodels.BaseViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductsViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Holds the pagination data from the latest successful response.
     */
    val metaData = MutableLiveData<PaginationModel?>()
    val productList = MutableLiveData<List<VariantModel>>()
    val selectedProduct = MutableLiveData<VariantModel>()
    private var _nameifrecent = MutableLiveData<String>()
    private val cartFunctionsRepository = CartFunctionsRepository(application)
    /**
     * Obtained once when the view model is constructed and exposed through allProducts.
     */
    private val productListInCart = cartFunctionsRepository.getAllProducts()
    private val addressRepo = AddressRepository(application)
    val addressList: LiveData<List<AddressEntity>> = addressRepo.getAddress()

    /**
     * Defaults to the first page with 15 products per page; the loading flag is raised before the
     * call is queued.
     */
    fun fetchProduct(storeId: Int, categoryId: Int, page: Int = 1, perPage: Int = 15) {
        apiCallInProgress.value = true
        val productsCall =
            ApiClient.getAPIService()?.getProducts(storeId, categoryId, page, perPage)
        productsCall?.enqueue(PRODUCTS_CALLBACK)
    }

    fun getNameifrecent(): LiveData<String> {
        return _nameifrecent
    }

    fun get_nameifrecent(): MutableLiveData<String> {
        return _nameifrecent
    }

    fun set_nameifrecent(_nameifrecent: MutableLiveData<String>) {
        this._nameifrecent = _nameifrecent
    }

    /**
     * Retrofit on Android delivers enqueue callbacks on the main thread, so setting LiveData.value
     * here is allowed.
     */
    private val PRODUCTS_CALLBACK = object : Callback<ProductContainerModel> {
        override fun onResponse(call: Call<ProductContainerModel>, response: Response<ProductContainerModel>) {
            apiCallInProgress.value = false
            if (response.isSuccessful) {
                // A null body or product list is treated as an empty page.
                val productModelList = response.body()?.productList ?: ArrayList()
                val tempVariantModelList = ArrayList<VariantModel>()
                // Previously loaded variants come first. For example, 15 already held plus
                // products with 3 and 2 variants give 20.
                val loadedVariants = productList.value?.toList() ?: emptyList()
                tempVariantModelList.addAll(loadedVariants)
                for (productModel in productModelList) {
                    val variantModelList = productModel?.variants
                    // Null products and products without a variant list add nothing.
                    if (variantModelList != null) {
                        val modifiedVariantModelList = ArrayList<VariantModel>()
                        for (variantModel in productModel.variants) {
                            // The variants are modified in place, so the objects from the response
                            // carry their parent's data.
                            variantModel.parentId = productModel.id
                            variantModel.parentName = productModel.name ?: ""
                            variantModel.parentDescription = productModel.description ?: ""
                            modifiedVariantModelList.add(variantModel)
                        }
                        tempVariantModelList.addAll(modifiedVariantModelList)
                    }
                }
                productList.value = tempVariantModelList
                metaData.value = response.body()?.meta?.pagination
            } else {
                // Only a 401 is reported; other error codes just clear the loading flag.
                if (response.code() == 401)
                    isTokenExpired.value = true
            }
        }

        override fun onFailure(call: Call<ProductContainerModel>, t: Throwable) {
            apiCallInProgress.value = false
            // A throwable with no message yields the text "null".
            message.value = t.message.toString()
        }
    }

    val allProducts: LiveData<List<VariantModel>> get() = productListInCart

    /**
     * The model's own quantity goes up even when the write fails. An existing stored row is raised
     * separately, so a model and row both at 2 end at 3, and the counter rises by 1.
     */
    fun addToCart(model: VariantModel?): Boolean {
        var result = false
        if (model != null) {
            model.addedQuantity += 1
            val productInList = cartFunctionsRepository.checkItemExists(model.id)
            result = if (productInList != null) {
                productInList.addedQuantity += 1
                cartFunctionsRepository.updateItemInCart(productInList)
            } else {
                cartFunctionsRepository.addItemToCart(model)
            }
            if (result) {
                AppPreferences.cartItemCount += 1
            }
        }
        return result
    }

    fun updateCart(model: VariantModel?, action: Int): Boolean {
        var result = false
        if (model != null) {
            // An action other than the two handled leaves result false and changes nothing.
            when (action) {
                AppConstants.INCREASE_CART -> {
                    model.addedQuantity += 1
                    val productInList = cartFunctionsRepository.checkItemExists(model.id)
                    if (productInList != null) {
                        productInList.addedQuantity += 1
                        result = cartFunctionsRepository.updateItemInCart(productInList)
                    } else {
                        result = cartFunctionsRepository.addItemToCart(model)
                    }
                    if (result) {
                        AppPreferences.cartItemCount += 1
                    }
                }
                AppConstants.DECREASE_CART -> {
                    model.addedQuantity -= 1
                    // At 1, a decrease reaches 0 and deletes the row; at 3, it saves the model
                    // with 2.
                    result = if (model.addedQuantity == 0) {
                        cartFunctionsRepository.deleteItemFromCart(model)
                    } else {
                        cartFunctionsRepository.updateItemInCart(model)
                    }
                    if (result) {
                        AppPreferences.cartItemCount -= 1
                    }
                }
            }
        }
        return result
    }

    fun deleteItemFromCart(model: VariantModel?): Boolean {
        var result = false
        if (model != null) {
            result = cartFunctionsRepository.deleteItemFromCart(model)
            if (result) {
                // The whole quantity leaves the counter, so deleting a row with 4 lowers it by 4.
                AppPreferences.cartItemCount -= model.addedQuantity
            }
        }
        return result
    }

    /**
     * Empties the repository without resetting AppPreferences.cartItemCount.
     */
    fun deleteAllProductsFromCart() {
        cartFunctionsRepository.deleteAllDataFromCart()
    }
}
