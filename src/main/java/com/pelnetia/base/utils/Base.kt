/*
 * Process-wide holder for the application, store id and cart implementation; reading the lateinit
 * fields before init throws.
 */
package com.pelnetia.base.utils

import android.app.Application

object Base {

    lateinit var application: Application
    var storeId = 0
    lateinit var cartFunctions: CartFunctions

    fun init(application: Application, storeId: Int, cartFunctions: CartFunctions) {

        this.application = application
        this.storeId = storeId
        this.cartFunctions = cartFunctions
    }
}
