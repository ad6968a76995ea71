package com.pelnetia.network

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.JobIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelnetia.BuildConfig
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.base.network.models.store.StoresDataModel
import com.pelnetia.datalayer.StoreFunctionsRepository
import com.pelnetia.utils.AppPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fetches store info in the background, only while no store is cached locally, then tells the
 * store selection screen that the store is ready.
 */
class GetStoreInfoService : JobIntentService() {

    companion object {
        fun enqueueWork(context: Context){
            // JobIntentService needs the same job id for every enqueue of this service; here it is
            // 0.
            enqueueWork(context,GetStoreInfoService::class.java,0,Intent(context, GetStoreInfoService::class.java) )
        }
    }


    override fun onHandleWork(intent: Intent) {
        val storeFunctionsRepository = StoreFunctionsRepository(application)
        // A cached store means no network call at all.
        if(storeFunctionsRepository.getInsertedStoreCount() != 0){
            sendStoreReady()
            return
        }

        Log.d(
           GetStoreInfoService::class.java.simpleName,
            "No Store data available"
        )
        // Offline makes getAPIService return null, so nothing is sent. enqueue is asynchronous, so
        // onHandleWork returns before the response arrives.
        // The store picked on the store selection screen, else the app's own store.
        val storeId = AppPreferences.selectedStoreID.takeIf { it != 0 }?.toString() ?: BuildConfig.STORE_ID
        ApiClient.getAPIService()?.getStoreInfo(storeId)?.enqueue(object :
            Callback<StoresDataModel> {
            override fun onResponse(
                call: Call<StoresDataModel>,
                response: Response<StoresDataModel>
            ) {
                if (response.isSuccessful) {
                    // A null body or missing list is treated as empty and nothing is stored.
                    val stores = response.body()?.stores ?: ArrayList()
                    if (stores.isNotEmpty()) {
                        Log.d(
                            GetStoreInfoService::class.java.simpleName,
                            "Store MOdel"
                        )
                        val storeModel = stores[0]
                        // Cache the first store in the local database
                        storeFunctionsRepository.addStoreInfoToDB(storeModel)
                        sendStoreReady()
                        Log.d(
                            GetStoreInfoService::class.java.simpleName,
                            "Store MOdel test 1"
                        )
                    }
                }
            }

            // Nothing is stored, so the count stays 0 and the next run of this service asks again.
            override fun onFailure(call: Call<StoresDataModel>, t: Throwable) {
                //Do nothing here
            }
        })
    }

    private fun sendStoreReady() {
        LocalBroadcastManager.getInstance(applicationContext)
            .sendBroadcast(Intent(AppConstants.GOTO_CATEGORY_INTENT_ACTION))
    }
}
