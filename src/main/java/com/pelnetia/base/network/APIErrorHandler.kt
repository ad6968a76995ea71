/*
 * Turns a failed Retrofit response into an APIError by passing its error body through the response
 * converter of NetworkService's Retrofit instance.
 */
package com.pelnetia.base.network

import com.pelnetia.base.data.NetworkService

import java.io.IOException

import javax.inject.Inject

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Response

class APIErrorHandler @Inject
constructor(val networkService: NetworkService) {


    fun parseError(response: Response<*>): APIError? {
        // parse the response body
        var error: APIError? = null
        val retrofit = networkService.getInstance()
        val converter: Converter<ResponseBody, *>? = retrofit?.responseBodyConverter<APIError>(APIError::class.java, arrayOfNulls<Annotation>(0))
        try {
            // If the Retrofit instance or the converter is null, error stays null; a read failure
            // instead yields an empty APIError with status 0.
            error = converter?.convert(response.errorBody()) as? APIError
        } catch (e: IOException) {
            error = APIError()
        }

        return error
    }
}
