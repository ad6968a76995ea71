/*
 * Runs product searches, plain or limited to a price range, flattens each returned product into
 * its variants for the search screen, and changes cart quantities through CartFunctionsRepository.
 * Both search methods raise apiCallInProgress and hand their Retrofit call to one shared callback.
 * That callback publishes pagination into metaData and the variant list into suggestionsList, and
 * the reported page number decides whether results replace or extend the list. The cart methods
 * call the repository synchronously and adjust AppPreferences.cartItemCount only when the
 * repository reports success.
 */
package com.pelnetia.viewmodels

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pelnetia.base.network.models.PaginationModel
import com.pelnetia.base.network.models.SearchProductModel
import com.pelnetia.base.network.models.SearchSuggestionsModel
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.datalayer.CartFunctionsRepository
import com.pelnetia.network.ApiClient
import com.pelnetia.utils.AppPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchViewModel( application: Application) : BaseViewModel(application) {
     /**
      * Flat list of variants shown as search results; each variant carries its parent product's id
      * and name.
      */
     val suggestionsList = MutableLiveData<ArrayList<VariantModel>>()
    /**
     * Pagination of the latest successful response; the callback reads it back to choose between
     * replacing and appending.
     */
    val metaData=MutableLiveData<PaginationModel>()
    /**
     * Shared by the plain and the price-filtered search. Each successful response replaces
     * metaData; page 1 replaces suggestionsList and later pages are appended to it.
     */
    private val PRODUCTS_CALLBACK: Callback<SearchSuggestionsModel?> = object : Callback<SearchSuggestionsModel?> {

        override fun onResponse(
            call: Call<SearchSuggestionsModel?>,
            response: Response<SearchSuggestionsModel?>)
        {
            if (response.isSuccessful) {
              // A missing body or product list counts as an empty page, so a successful empty
              // response still publishes a list, and on page 1 that clears earlier results.
              val  productsList = response.body()?.productList?:ArrayList<SearchProductModel>()

                Log.d("products",productsList.toString())
                val list=ArrayList<VariantModel>()
                productsList.forEachIndexed { index, searchProductModel ->


                    val variants = searchProductModel.variants
                    val variantsList = ArrayList<VariantModel>()

                    // Products without variants add nothing to the result list.
                    if (variants != null) {
                    //for default image
                        var defaultVariantImage: String? = null
                        // First pass: keep the first variant thumbnail that is non-empty and not
                        // equal to the bare uploads URL.
                        for (variant in variants) {
                            if (defaultVariantImage == null && variant.imageUrlThumb != null && !variant.imageUrlThumb!!.isEmpty()) {
                                if (variant.imageUrlThumb != "https://cdn.storefront.example/uploads/") {
                                    defaultVariantImage = variant.imageUrlThumb
                                    break
                                }
                            }
                        }
                        // Second pass: the response's own variant objects are changed in place,
                        // tagged with the product's id and name, and given a blank description. A
                        // missing, empty or bare-URL thumbnail takes the image found above, which
                        // stays null if no variant had one. Example: thumbnails [empty, a.jpg,
                        // b.jpg] become [a.jpg, a.jpg, b.jpg].
                        for (variant in variants) {
                            variant.parentId = searchProductModel.id
                            variant.parentName =searchProductModel.name
                            variant.parentDescription = ""
                            if (variant.imageUrlThumb == null || variant.imageUrlThumb!!.isEmpty() || variant.imageUrlThumb == "https://cdn.storefront.example/uploads/") {
                                variant.imageUrlThumb = defaultVariantImage
                            }
                            variantsList.add(variant)
                        }
                    }
                    list.addAll(variantsList)


                }
                // Set before the append check below, so that check reads this response's page; a
                // body without meta stores null, which counts as page 1.
                metaData.value = response.body()?.meta?.pagination
                // Later pages go after the existing items: with 15 items shown and page 2
                // returning 15, the list holds 30. A null previous value leaves the new page
                // alone.
                if ((metaData.value?.currentPage ?: 1) > 1) list.addAll(0, suggestionsList.value ?: ArrayList())
                suggestionsList.value = list

            }
            else {
                // Only 401 is singled out, raising isTokenExpired; every error status leaves both
                // lists untouched.
                if (response.code() == 401) {
                    isTokenExpired.value = true
                }

            }
            // Cleared after the results are published, on error codes too, so apiCallStatus
            // observers read this response's list; onFailure clears it as well.
            apiCallInProgress.value = false
        }

        // Transport errors keep earlier results and surface the throwable's message.
        override fun onFailure(call: Call<SearchSuggestionsModel?>, t: Throwable) {
            apiCallInProgress.value = false
            message.value = t.message.toString()
        }


    }

    /**
     * currentPage defaults to 1; the callback decides between replace and append by the page the
     * server reports, not by this argument.
     */
    fun fetchSuggestions(query: String, storeId: Int, currentPage: Int=1)
    {
        apiCallInProgress.value = true
        Log.i("data","query: $query storeId: $storeId currentpage: $currentPage")
        val call = ApiClient.getAPIService()?.fetchProductSuggestions(query,storeId.toString()
        ,currentPage)

        call?.enqueue(PRODUCTS_CALLBACK)
    }
    private val cartFunctionsRepository = CartFunctionsRepository(application)
       /**
        * Adds one unit of a variant. The passed model's count is raised first, then an existing
        * stored row is incremented or a new row inserted, and the global cart count grows by one
        * on success. A null model returns false.
        */
       fun addToCart(model: VariantModel?):Boolean
       {
           var result = false
           if (model != null) {
               model.addedQuantity = model.addedQuantity+1
               // Lookup by variant id; the stored copy's quantity is raised separately from the
               // model's.
               val product = cartFunctionsRepository.checkItemExists(model.id)
               if(product != null)
               {
                   product.addedQuantity = product.addedQuantity+1
                   result = cartFunctionsRepository.updateItemInCart(product)
               }
               else
               {
                   result = cartFunctionsRepository.addItemToCart(model)
               }
               if(result)
               {
                   AppPreferences.cartItemCount = AppPreferences.cartItemCount+1
               }
           }
           return result
       }
    /**
     * action picks the direction; any value other than INCREASE_CART or DECREASE_CART changes
     * nothing and returns false. INCREASE_CART follows addToCart step for step.
     */
    fun updateCart(cartmodel: VariantModel?, action:Int):Boolean
    {
       var result = false
        if (cartmodel != null) {
            when(action)
            {
                AppConstants.INCREASE_CART->{    //add flag
                    cartmodel.addedQuantity = cartmodel.addedQuantity+1
                    val product = cartFunctionsRepository.checkItemExists(cartmodel.id)
                    if(product != null)
                    {
                        product.addedQuantity = product.addedQuantity+1
                        result = cartFunctionsRepository.updateItemInCart(product)
                    }
                    else
                    {
                        result = cartFunctionsRepository.addItemToCart(cartmodel)

                    }
                    if(result)
                    {
                        AppPreferences.cartItemCount = AppPreferences.cartItemCount+1
                    }

                }
                AppConstants.DECREASE_CART->{   //remve flag
                    cartmodel.addedQuantity = cartmodel.addedQuantity-1
                    // Example: quantity 1 drops to 0 and the row is deleted; quantity 3 drops to 2
                    // and the row is rewritten. Unlike the increase path, the model is written
                    // directly without a lookup.
                    result = if(cartmodel.addedQuantity == 0)
                    {
                        cartFunctionsRepository.deleteItemFromCart(cartmodel)
                    } else
                    {
                        cartFunctionsRepository.updateItemInCart(cartmodel)
                    }
                    if(result)
                    {
                        AppPreferences.cartItemCount=AppPreferences.cartItemCount-1
                    }
                }
            }
        }
        return result
    }
    //for removing all quantity
    fun deleteItemFromCart(model : VariantModel):Boolean
    {
        val deleteResult = cartFunctionsRepository.deleteItemFromCart(model)
        if(deleteResult)
        {
            // Subtracts the model's whole quantity: removing a variant held at 4 lowers the count
            // by 4.
            AppPreferences.cartItemCount=AppPreferences.cartItemCount-model.addedQuantity
        }
        return deleteResult
    }
    //search filters region///////////////////
    fun fetchSuggestionsByPrice(minprice: Int,maxprice: Int,query: String, storeId: Int, currentPage: Int=1)
    {
        // Same flow as fetchSuggestions but with a price range and 15 results per page; results
        // land in the same callback and LiveData.
        apiCallInProgress.value = true
        Log.i("data"," maxprice: $maxprice  query: $query storeId: $storeId currentpage: $currentPage")
         val call =  ApiClient.getAPIService()?.fetchProductsSuggestionbyPrice(storeId = storeId.toString(),query = query,page=currentPage,
             minPrice = minprice,maxPrice = maxprice, perPage = 15)
        call?.enqueue(PRODUCTS_CALLBACK)
    }

}
