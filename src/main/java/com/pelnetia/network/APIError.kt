/*
 * Error body holder; this code never sets its fields, so they stay null and 0 unless deserialized.
 */
package com.pelnetia.network

class APIError {

    private var message: String? = null
    private var statusCode: Int = 0

    fun status(): Int {
        return statusCode
    }

    fun message(): String? {
        return message
    }
}
