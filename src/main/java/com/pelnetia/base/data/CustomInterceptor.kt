/*
 * Rewrites each outgoing OkHttp request before it proceeds. It adds the build's store id as a
 * storeId query parameter when the URL lacks one. It copies the original headers, and if a stored
 * access token exists, it appends it under Authorization.
 */
package com.pelnetia.base.data

import com.pelnetia.base.BuildConfig
import com.pelnetia.base.utils.AppPreferences
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class CustomInterceptor @Inject constructor(val appPreferences: AppPreferences): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.run {
            val original = request()
            var originalHttpUrl = original.url
            val requestBuilder = original.newBuilder().apply {
                // A storeId already present in the URL is kept unchanged.
                if(originalHttpUrl.queryParameter("storeId") == null){
                    val url = originalHttpUrl.newBuilder()
                        .addQueryParameter("storeId", BuildConfig.STORE_ID).build()
                    url(url)
                }
                val headers = Headers.Builder()
                headers.addAll(original.headers)
                // add appends, so a request that already carries Authorization ends up with two
                // such headers.
                appPreferences.getAccessToken()?.accessToken?.let { token ->
                    headers.add("Authorization", token)
                }
                headers(headers.build())
            }
            val request = requestBuilder.build()

            proceed(request)
        }
    }
}
