/*
 * Turns a failed Retrofit response's error body into an APIError, using the shared client's Gson
 * converter.
 */
package com.pelnetia.network

import java.io.IOException

import retrofit2.Response

object APIErrorHandler {

    fun parseError(
        response: Response<*>
    ): APIError? {
        val converter = ApiClient.getInstance()
            ?.responseBodyConverter<APIError>(APIError::class.java, arrayOfNulls(0))

        val error: APIError?
        try {
            error = converter?.convert(response.errorBody())
        } catch (e: IOException) {
            // A read failure gives an empty APIError, but when offline getInstance returns null,
            // so this method returns null instead.
            return APIError()
        }

        return error
    }
}
