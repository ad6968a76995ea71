/*
 * Builds one shared Retrofit client for the main API and makes ApiEndPoints services from it. Each
 * getInstance call checks connectivity first. When offline, it shows a toast and returns null, so
 * every caller must handle null. The client is built lazily with CustomInterceptor, Gson
 * conversion and RxJava2 call adapters. It is then kept in the companion for later calls.
 */
package com.pelnetia.network

import android.widget.Toast
import com.pelnetia.BuildConfig
import com.pelnetia.PelnetiaApplication
import com.pelnetia.base.network.ApiEndPoints
import com.pelnetia.utils.AppUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient {
    companion object{
        private var mRetrofitInstance: Retrofit? = null
        // The system property pelnetia.api.url points the app at another server, such as the stand-in.
        private var BASE_URL = System.getProperty("pelnetia.api.url") ?: BuildConfig.API_BASE_URL
        fun getInstance(): Retrofit? {
            // Connectivity is checked on every call, even after a client has been built, so a
            // cached client is not returned while offline.
            if(!AppUtil.isNetworkConnected(PelnetiaApplication.getInstance())){
                Toast.makeText(PelnetiaApplication.getInstance(),"Please verify your internet connection and retry.", Toast.LENGTH_LONG).show()
                return null
            }
            var instance = mRetrofitInstance
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        val httpClient = OkHttpClient.Builder()
                        // Every request from this client gets the storeId parameter and the auth
                        // header from CustomInterceptor.
                        httpClient.addInterceptor(CustomInterceptor())
                        instance = Retrofit.Builder()
                            .baseUrl(BASE_URL)
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(httpClient.build())
                            .build()
                        mRetrofitInstance = instance
                    }
                }
            }
            return instance
        }

        /**
         * Makes a new service proxy on each call, and returns null when offline.
         */
        fun getAPIService(): ApiEndPoints? {
            return getInstance()?.create(ApiEndPoints::class.java)
        }
    }


}
