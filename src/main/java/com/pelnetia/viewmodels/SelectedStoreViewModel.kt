/*
 * Loads store-level data for the one store fixed by BuildConfig.STORE_ID: store details, banners,
 * quick-order info and app pages. Each fetch method enqueues a Retrofit call whose own callback
 * posts the result into a LiveData, so the fetches do not depend on each other's order. Only the
 * store-details request drives apiCallInProgress. addStoreData writes a store through
 * StoreFunctionsRepository.
 */
package com.pelnetia.viewmodels

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelnetia.BuildConfig
import com.pelnetia.base.network.models.Banner
import com.pelnetia.base.network.models.Banners
import com.pelnetia.base.network.models.QuickOrder
import com.pelnetia.base.network.models.QuickOrderInfo
import com.pelnetia.base.network.models.StoreAppPage
import com.pelnetia.base.network.models.StorePageModel
import com.pelnetia.base.network.models.store.StoreModel
import com.pelnetia.base.network.models.store.StoresDataModel
import com.pelnetia.datalayer.StoreFunctionsRepository
import com.pelnetia.network.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectedStoreViewModel(application: Application) : BaseViewModel(application)
{
    /**
     * Set from the first store of the store-details response.
     */
    val selectedStore = MutableLiveData<StoreModel>()
    /**
     * Holds quick-order data, or null after an error status or a failed request.
     */
    val quickOrder = MutableLiveData<QuickOrder>()
    private var storeFunctionRepository : StoreFunctionsRepository = StoreFunctionsRepository(application)
    /**
     * Set to false in init and exposed read-only through canfetchbanners.
     */
    var _canfetchbanners = MutableLiveData<Boolean>()
    val canfetchbanners : LiveData<Boolean>
        get() = _canfetchbanners
    init {
        _canfetchbanners.value=false
    }
    /**
     * Private backing list for bannerslist, written only by the banners callback.
     */
    private var _bannerslist = MutableLiveData<ArrayList<Banner>>()
    val bannerslist : LiveData<ArrayList<Banner>>
        get() = _bannerslist
     /**
      * Store app pages as returned by the pages request.
      */
     val storeAppPages =  MutableLiveData<List<StoreAppPage>>()
    /**
     * Writes the store through StoreFunctionsRepository; selectedStore is not changed.
     */
    fun addStoreData(storeModel: StoreModel)
    {
        storeFunctionRepository.addStoreInfoToDB(storeModel)
    }


    fun getbanners()
    {
        val call = ApiClient.getAPIService()?.getBanners(storeId = BuildConfig.STORE_ID)
        call?.enqueue(GET_BANNERS)
    }
    /**
     * Publishes the body's banner list without checking the status code, so an error response or a
     * missing list posts an empty list; transport failures post nothing.
     */
    private var GET_BANNERS : Callback<Banners?> = object : Callback<Banners?> {
        override fun onResponse(
            call: Call<Banners?>,
            response: Response<Banners?>)
        {
            val data = response.body()
            val banners = data?.bannerslist?: ArrayList<Banner>()

            _bannerslist.value = banners
        }

        override fun onFailure(call: Call<Banners?>, t: Throwable) {

        }

    }
    fun getQuickOrderInfo() {
        // Exceptions thrown while building or queuing the call are logged and dropped; errors from
        // the request itself reach the callback.
        try {
            val callGetQuickOrderDetails =
                ApiClient.getAPIService()?.getQuickOrdersInfo(
                    BuildConfig.STORE_ID)
            callGetQuickOrderDetails?.enqueue(QUICK_ORDER_DETAILS)
        } catch (e: Exception) {
            Log.i("error", e.message.toString())
        }
    }
    private val QUICK_ORDER_DETAILS: Callback<QuickOrderInfo?> = object : Callback<QuickOrderInfo?> {
        override fun onResponse(
            call: Call<QuickOrderInfo?>,
            response: Response<QuickOrderInfo?>
        ) {
            if (response.isSuccessful) {

                val quickOrderInfo: QuickOrderInfo?=response.body()

                // A successful response with no body leaves quickOrder as it was, while an error
                // status clears it to null.
                quickOrderInfo?.let {
                    quickOrder.value=quickOrderInfo.data
                    Log.i("quickOrder", "" + quickOrderInfo.data)
                }


            } else {
                quickOrder.value=null
            }
        }

        override fun onFailure(call: Call<QuickOrderInfo?>, t: Throwable) {
            quickOrder.value=null
            Log.i("quickOrder", "Failure while loading quick order details!")
        }
    }

    fun getStoreDetails() {
        // Set before the call and cleared by both callback methods, error statuses included.
        apiCallInProgress.value=true
        try {
            val callGetStoreDetails =
                ApiClient.getAPIService()?.getStoreInfo( BuildConfig.STORE_ID)
            callGetStoreDetails?.enqueue(STORE_DETAILS)
        } catch (e: Exception) {
            Log.i("error", e.message.toString())
        }
    }
    private val STORE_DETAILS: Callback<StoresDataModel?> =
        object : Callback<StoresDataModel?> {
            override fun onResponse(
                call: Call<StoresDataModel?>,
                response: Response<StoresDataModel?>
            ) {
                apiCallInProgress.value=false
                if (response.isSuccessful) {
                    val  storesDataModel: StoresDataModel?=response.body()


                    // A null body is ignored as well.
                    storesDataModel?.takeIf { it.stores.isNotEmpty() }?.let {

                            // Only the first store is used. An empty stores list leaves it unchanged.
                            selectedStore.value=storesDataModel.stores[0]
                            Log.i("storedetails", "" + storesDataModel.stores[0])

                    }


                }
            }

            // Failure only clears the progress flag; selectedStore keeps its previous value.
            override fun onFailure(call: Call<StoresDataModel?>, t: Throwable) {
                apiCallInProgress.value=false

            }
        }

    fun getStorePages()
    {
        val call = ApiClient.getAPIService()?.getStorePages(BuildConfig.STORE_ID)
        call?.enqueue(PAGES_CALLBACK)
    }
    private val PAGES_CALLBACK: Callback<StorePageModel?> = object : Callback<StorePageModel?> {
        override fun onResponse(
            call: Call<StorePageModel?>,
            response: Response<StorePageModel?>
        ) {
            // Only successful responses with a body update storeAppPages; error statuses and
            // failures keep the previous pages, and failures only print the stack trace.
            if (response.isSuccessful) {

                val storePagesDataModel: StorePageModel? = response.body()


                storePagesDataModel?.let {

                    storeAppPages.value = storePagesDataModel.pages
                }


            }
        }

        override fun onFailure(call: Call<StorePageModel?>, t: Throwable) {
            t.printStackTrace()
        }


    }
}
