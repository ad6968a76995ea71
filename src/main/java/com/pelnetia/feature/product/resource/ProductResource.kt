package com.pelnetia.feature.product.resource

import com.pelnetia.base.utils.Base
import com.pelnetia.base.utils.CartFunctions

/**
 * Filled by the app: gotoSearch must be set through addGotoSearch before a search box is tapped,
 * or reading it throws UninitializedPropertyAccessException.
 */
object ProductResource {
    lateinit var gotoSearch: () -> Unit

    fun addGotoSearch(gotoSearch: () -> Unit) {
        this.gotoSearch = gotoSearch
    }

    fun getCartFunctions(): CartFunctions = Base.cartFunctions
}
