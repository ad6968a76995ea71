/*
 * Rewrites each request on the main client. If the URL has no storeId query parameter, it adds the
 * build's store id. If an access token is saved, it appends that token as an Authorization header.
 */
package com.pelnetia.network

import com.pelnetia.BuildConfig
import com.pelnetia.utils.AppPreferences
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class CustomInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url

        val requestBuilder = request.newBuilder()
        // A storeId already in the URL, for example from a chosen store, is kept and not replaced.
        if (url.queryParameter("storeId") == null) {
            val newUrl = url.newBuilder()
                .addQueryParameter("storeId", BuildConfig.STORE_ID)
                .build()
            requestBuilder.url(newUrl)
        }

        val headerBuilder = Headers.Builder()
        headerBuilder.addAll(request.headers)
        val authToken = AppPreferences.getAccessToken()?.accessToken
        if (authToken != null) {
            // This adds rather than sets the header, so an Authorization header already on the
            // request stays and a second one follows it.
            headerBuilder.add("Authorization", authToken)
        }
        val headers = headerBuilder.build()
        requestBuilder.headers(headers)
        return chain.proceed(requestBuilder.build())
    }
}
