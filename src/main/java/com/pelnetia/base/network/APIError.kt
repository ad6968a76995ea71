/*
 * Error payload read through status() and message(); the defaults are 0 and null.
 */
package com.pelnetia.base.network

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
