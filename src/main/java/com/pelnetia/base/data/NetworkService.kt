/*
 * Builds one shared Retrofit client and hands out API endpoint proxies from it, but only while the
 * device reports a connection. getInstance checks connectivity through AppUtil first. When
 * offline, it shows a long toast and returns null, and getAPIService passes that null on. When
 * online, it creates the client once under a lock, with the CustomInterceptor attached so each
 * call gets the store id and token, a Gson converter, and one-minute call, connect, read and write
 * timeouts. Later calls reuse the same instance.
 */
package com.pelnetia.base.data

import android.app.Application
import android.widget.Toast
import com.pelnetia.base.network.ApiEndPoints
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Singleton
class NetworkService @Inject constructor(private val application: Application,
    private val customInterceptor: CustomInterceptor
) {

    private var mRetrofitInstance: Retrofit? = null
    // The system property pelnetia.api.url points the app at another server, such as the stand-in.
    private var BASE_URL: String = System.getProperty("pelnetia.api.url") ?: "https://api.shop.example"

    fun getInstance(): Retrofit? {
        if (AppUtil.isNetworkConnected(application)) {
            // The client is checked twice: the outer check avoids locking once the client exists,
            // and the inner one stops two threads that both passed the outer check from building
            // it twice.
            if (mRetrofitInstance == null) {
                synchronized(this) {
                    if (mRetrofitInstance == null) {
                        val builder = OkHttpClient.Builder()
                        builder.addInterceptor(customInterceptor)
                        builder.callTimeout(1, TimeUnit.MINUTES)
                        builder.connectTimeout(1, TimeUnit.MINUTES)
                        builder.readTimeout(1,  TimeUnit.MINUTES)
                        builder.writeTimeout(1,  TimeUnit.MINUTES)

                        mRetrofitInstance = Retrofit.Builder()
                            .baseUrl(BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(builder.build())
                            .build()
                    }
                }
            }
            return mRetrofitInstance
        } else {
            Toast.makeText(
                application,
                "Please verify your internet connection and retry.",
                Toast.LENGTH_LONG
            ).show()
            return null
        }
    }

    /**
     * Makes a new endpoint proxy on every call, while the underlying Retrofit client is shared.
     */
    fun getAPIService(): ApiEndPoints? {
        return getInstance()?.create(ApiEndPoints::class.java)
    }

}
