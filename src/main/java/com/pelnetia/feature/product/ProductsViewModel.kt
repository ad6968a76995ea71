/*
 * Holds the product list and cart actions for the products screen. fetchProduct enqueues a
 * Retrofit request. The shared callback then appends each page to productsList and publishes
 * progress, error, pagination and token-expiry state as LiveData. networkService must be supplied
 * through add() before fetching. The cart methods change a variant's addedQuantity and store the
 * change through CartFunctions. They adjust the cart count in AppPreferences only when
 * CartFunctions reports success.
 */
package com.pelnetia.feature.product

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.pelnetia.base.data.NetworkService
import com.pelnetia.base.network.models.PaginationModel
import com.pelnetia.base.network.models.product.ProductContainerModel
import com.pelnetia.base.network.models.product.ProductModel
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.base.utils.AppPreferences
import com.pelnetia.base.utils.Base
import com.pelnetia.base.utils.CartFunctions
import com.pelnetia.feature.product.resource.ProductResource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductsViewModel(application: Application) : AndroidViewModel(application) {

    val cartFunctionsRepository: CartFunctions
    val appPreferences = AppPreferences(Base.application)
    /**
     * Set through add(); calling fetchProduct first throws UninitializedPropertyAccessException.
     */
    lateinit var networkService: NetworkService

    val apiCallInProgress = MutableLiveData<Boolean>()
    /**
     * Starts true so the screen shows loading until the first response; a failure does not clear
     * it.
     */
    val loadingProducts = MutableLiveData<Boolean>(true)
    val message = MutableLiveData<String>()
    val productsList = MutableLiveData<ArrayList<ProductModel>>()
    val metaData = MutableLiveData<PaginationModel?>()
    /**
     * Set to true on an HTTP 401 so an observer can handle the expired session.
     */
    val isTokenExpired = MutableLiveData<Boolean>()

    init{
        cartFunctionsRepository = ProductResource.getCartFunctions()
    }


    fun fetchProduct(storeId: Int, categoryId: Int, page: Int = 1, perPage: Int = 15) {
        apiCallInProgress.value = true
        // If getAPIService returns null, nothing is enqueued and apiCallInProgress stays true.
        networkService.getAPIService()?.getProducts(storeId, categoryId, page, perPage)?.enqueue(PRODUCTS_CALLBACK)
    }

    /**
     * One callback object serves every page request.
     */
    private val PRODUCTS_CALLBACK = object : Callback<ProductContainerModel> {
        override fun onFailure(call: Call<ProductContainerModel>, t: Throwable) {
            apiCallInProgress.value = false
            message.value = t.message.toString()
        }

        override fun onResponse(call: Call<ProductContainerModel>, response: Response<ProductContainerModel>) {
            apiCallInProgress.value = false
            loadingProducts.value = false
            if(response.isSuccessful) {
                // A missing body is treated as an empty page.
                val productList = response.body()?.productList ?: ArrayList()
                val pageInfo = response.body()?.meta?.pagination
                metaData.value = pageInfo

                // Append the new page only while not everything is loaded yet
                if(productsList.value?.size != pageInfo?.total) {
                    // A fresh list is assigned so observers receive a new instance holding old and
                    // new products.
                    productsList.value = ArrayList<ProductModel>().apply {
                        addAll(productsList.value?.toList() ?: listOf())
                        productList.forEach { productModel ->
                            productModel.variants.forEach { variantModel ->
                                variantModel.parentId = productModel.id
                                variantModel.parentName = productModel.name
                                variantModel.parentDescription = productModel.description
                            }
                        }
                        addAll(productList)
                    }
                }
            } else if(response.code() == 401) {
                isTokenExpired.value = true
            }
        }
    }


    /**
     * Raises the variant's own quantity, then either bumps the stored cart row or inserts the
     * variant. The badge count grows by one only when storage succeeds.
     */
    fun addToCart(
        item: VariantModel?
    ):Boolean {
        var itemAdded = false
        item?.run {
            item.addedQuantity = addedQuantity.plus(1)

            item.let { variantItem ->
                val cartItem= cartFunctionsRepository.checkItemExists(variantItem.id)
                if (cartItem != null) {
                    cartItem.addedQuantity=cartItem.addedQuantity.plus(1)
                    itemAdded = cartFunctionsRepository.updateItemInCart(cartItem)
                } else {
                    itemAdded = cartFunctionsRepository.addItemToCart(variantItem)
                }
                //Adding items count in Cart
                if (itemAdded) {
                    appPreferences.setCartItemCount(appPreferences.getCartItemCount() + 1)
                }
            }
        }

        return itemAdded
    }

    // updateType 1 adds one piece, 2 removes one piece
    fun updateCart(
        item: VariantModel?, updateType: Int
    ):Boolean {
        var itemUpdated = false
        item?.run {
            when(updateType) {
                // Follows the same steps as addToCart.
                AppConstants.INCREASE_CART -> {
                    item.addedQuantity = addedQuantity.plus(1)

                    val cartItem = cartFunctionsRepository.checkItemExists(item.id)
                    if (cartItem != null) {
                        cartItem.addedQuantity= cartItem.addedQuantity.plus(1)
                        itemUpdated = cartFunctionsRepository.updateItemInCart(cartItem)
                    } else {
                        itemUpdated = cartFunctionsRepository.addItemToCart(item)
                    }

                    if (itemUpdated) {
                        appPreferences.setCartItemCount(appPreferences.getCartItemCount() + 1)
                    }
                }
                AppConstants.DECREASE_CART -> {
                    // Going from 1 to 0 deletes the cart row; going from 3 to 2 updates it with
                    // the new quantity. Either way the count drops by one on success.
                    addedQuantity = addedQuantity.minus(1)
                    if(addedQuantity == 0) itemUpdated = cartFunctionsRepository.deleteItemFromCart(item)
                    else{
                        itemUpdated = cartFunctionsRepository.updateItemInCart(item)
                    }
                    if (itemUpdated) {
                        appPreferences.setCartItemCount(appPreferences.getCartItemCount() - 1)
                    }
                }
            }
        }

        return itemUpdated
    }

    fun deleteItemFromCart(
        item: VariantModel?
    ):Boolean{
        var itemDeleted = false
        item?.run {
            itemDeleted = cartFunctionsRepository.deleteItemFromCart(this)
            if (itemDeleted) {
                // Removes the item's whole quantity from the count; for example, a count of 7
                // minus a quantity of 3 leaves 4.
                appPreferences.setCartItemCount(appPreferences.getCartItemCount() -addedQuantity)
            }
        }
        return itemDeleted
    }

    fun deleteAllProductsFromCart() {
        // The count in AppPreferences is left unchanged here.
        cartFunctionsRepository.deleteAllDataFromCart()
    }

    fun getProductCount(item: VariantModel): Int {
        // Raises the item's local quantity before the lookup; the result is the stored row's
        // quantity, or 0 when the id is not in the cart.
        item.addedQuantity= item.addedQuantity.plus(1)
        val cartItem = cartFunctionsRepository.checkItemExists(item.id)
        return cartItem?.addedQuantity ?: 0
    }

    fun add(networkService: NetworkService) {
        // Must be called before fetchProduct.
        this.networkService = networkService
    }
}
