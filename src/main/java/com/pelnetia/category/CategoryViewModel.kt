/*
 * Loads a store's categories and then its recently added products, exposing both as LiveData.
 * fetchCategories saves the store id and starts the chain, and every category outcome then calls
 * fetchRecents with that id. apiCallInProgress is cleared and then set again by fetchRecents, so
 * it normally stays true until the recents callback ends. doneFetching starts false and turns true
 * only when the recents request finishes.
 */
package com.pelnetia.category

import android.app.Application
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pelnetia.base.network.ApiEndPoints
import com.pelnetia.base.network.models.category.CategoryDataModel
import com.pelnetia.base.network.models.category.CategoryModel
import com.pelnetia.base.network.models.product.ProductContainerModel
import com.pelnetia.base.network.models.product.ProductModel
import com.pelnetia.network.ApiClient
import com.pelnetia.viewmodels.BaseViewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoryViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Set only after a successful category response; a missing body gives an empty list.
     */
    val categoryList = MutableLiveData<ArrayList<CategoryModel>>()
    private var _recentslist = MutableLiveData<ArrayList<ProductModel>>()
    var _doneFetching: MutableLiveData<Boolean> = MutableLiveData()
   init {
       _doneFetching.value=false
   }
val recentslist : LiveData<ArrayList<ProductModel>>
    get() = _recentslist

val doneFetching: LiveData<Boolean>
        get() = _doneFetching
    // The store whose categories were asked for last; its recent products follow them.
    private var storeId = 0
    /**
     * The id must be saved before the request, because fetchRecents reads it rather than taking a
     * parameter.
     */
    fun  fetchCategories(storeId:Int) {
        apiCallInProgress.value = true
        this.storeId = storeId
        val apiService: ApiEndPoints? = ApiClient.getAPIService()
        val call: Call<CategoryDataModel>? = apiService?.getCategoriesList(storeId)
        call?.enqueue(GET_CATEGORY_LIST_CALLBACK)
    }
    /**
     * Success, 401, other error codes and network failure all go on to fetchRecents, so recents
     * are requested whichever way categories end.
     */
    private val GET_CATEGORY_LIST_CALLBACK = object : Callback<CategoryDataModel> {
        override fun onFailure(call: Call<CategoryDataModel>, t: Throwable) {
            message.value = t.message.toString()
            apiCallInProgress.value = false
            fetchRecents()
        }

        override fun onResponse(call: Call<CategoryDataModel>, response: Response<CategoryDataModel>) {
            apiCallInProgress.value = false
            if (response.isSuccessful)
            {
                // fetchRecents only enqueues its request, so categoryList is still set here before
                // the recents callback can run.
                fetchRecents()
                categoryList.value = response.body()?.data ?: arrayListOf()
            }
            else if (response.code() == 401)
            {
                fetchRecents()
                // Marks an expired token but still asks for recent products.
                isTokenExpired.value = true
            }
            else{
                fetchRecents()
            }
        }
    }

    /**
     * Called before any fetchCategories, this uses the default store id 0.
     */
    fun fetchRecents(){
        apiCallInProgress.value = true
        val apiService: ApiEndPoints? = ApiClient.getAPIService()
        val call: Call<ProductContainerModel>? = apiService?.fetchRecentProducts(storeId)
        call?.enqueue(GET_RECENT_PRODUCTS)
    }
    /**
     * Every outcome sets _doneFetching to true, so observers learn the whole sequence ended even
     * on failure. The recents list changes only on success.
     */
    private val GET_RECENT_PRODUCTS = object : Callback<ProductContainerModel> {
        override fun onFailure(call: Call<ProductContainerModel>, t: Throwable) {
            apiCallInProgress.value = false
            _doneFetching.value=true
            Log.i("recentserror",t.message.toString())
        }

        override fun onResponse(call: Call<ProductContainerModel>, response: Response<ProductContainerModel>) {
            apiCallInProgress.value = false
            if (response.isSuccessful) {
                // A missing body or product list becomes an empty list, so observers get a
                // non-null value.
                val result=response.body()?.productList?:arrayListOf()
                Log.d("RecProd",result.toString())
                _recentslist.value =result
                _doneFetching.value=true
                Log.i("recentlist",result.toString())
            }
            else {
                _doneFetching.value=true

                if (response.code() == 401) {
                    isTokenExpired.value = true
                } else {

                    Log.i("recentserror", "error")
                }

            }
        }
    }
}
