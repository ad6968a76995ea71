/*
 * Checks the two request interceptors against a local MockWebServer: each is put alone in a fresh
 * OkHttpClient, one call goes out, and the request the server recorded is read for its storeId
 * parameter and its Authorization header. The token is saved and cleared through
 * com.pelnetia.utils.AppPreferences, so the second test shows that both interceptors read that
 * same saved token.
 */
package com.pelnetia

import com.pelnetia.base.network.models.AccessToken
import com.pelnetia.utils.AppPreferences
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Both clients' interceptors: the default store and the saved token on every request. */
@RunWith(RobolectricTestRunner::class)
class InterceptorTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own server.
     */
    private val server = MockWebServer()

    @Before
    fun start() = server.start()

    @After
    fun stop() = server.shutdown()

    private fun interceptors() = listOf(
        com.pelnetia.network.CustomInterceptor(),
        com.pelnetia.base.data.CustomInterceptor(
            com.pelnetia.base.utils.AppPreferences(RuntimeEnvironment.getApplication()))
    )

    /**
     * One canned response is queued first, or the call would wait for an answer. Closing the
     * response frees the connection. takeRequest returns the request as it arrived, after the
     * interceptor changed it.
     */
    private fun send(interceptor: Interceptor, path: String): RecordedRequest {
        server.enqueue(MockResponse().setBody("{}"))
        val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
        client.newCall(Request.Builder().url(server.url(path)).build()).execute().close()
        return server.takeRequest()
    }

    @Test
    fun addsTheStoreUnlessTheRequestNamesOne() {
        for (interceptor in interceptors()) {
            assertEquals("70633", send(interceptor, "/api/categories").requestUrl!!.queryParameter("storeId"))
            assertEquals("12", send(interceptor, "/api/stores?storeId=12").requestUrl!!.queryParameter("storeId"))
        }
    }

    @Test
    fun sendsTheSavedTokenAsItIs() {
        for (interceptor in interceptors()) {
            AppPreferences.logoutUser()
            assertNull(send(interceptor, "/api/users/current").getHeader("Authorization"))
            AppPreferences.saveAccessToken(AccessToken("tok-1", "Bearer", 3600, "ref"))
            // The header carries the raw access token with no "Bearer " prefix, even though the
            // token type is saved with it.
            assertEquals("tok-1", send(interceptor, "/api/users/current").getHeader("Authorization"))
        }
    }
}
