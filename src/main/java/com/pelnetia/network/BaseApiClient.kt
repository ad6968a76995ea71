/*
 * Lets subclasses build an API service for any base URL. Each call makes a new OkHttp and Retrofit
 * client with body logging, and nothing is cached.
 */
package com.pelnetia.network

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class BaseApiClient {
    companion object{
        /**
         * Because it is protected in the companion, only subclasses can reach it.
         */
        protected fun <T> create(cls: Class<T>, baseUrl:String): T {
            return getInstance(baseUrl).create(cls)
        }

        private fun getInstance(baseUrl:String): Retrofit {
            val logging = HttpLoggingInterceptor()
            // BODY logs full headers and bodies for both requests and responses.
            logging.level = HttpLoggingInterceptor.Level.BODY
            val httpClient = OkHttpClient.Builder()
            // add logging as last interceptor
            httpClient.addInterceptor(logging)
            val client = httpClient.build()

            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
                .client(client)
                .build()
        }
    }

}
