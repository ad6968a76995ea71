/*
 * Singleton holding two Intents and an add-address callback that are supplied from outside through
 * the add methods. Reading any of these lateinit properties before its add method has run throws
 * an exception.
 */
package com.pelnetia.feature.cart.resource

import android.content.Context
import android.content.Intent
import com.pelnetia.datalayer.AddressEntity

object CartResource {
    lateinit var intentWebView: Intent
    lateinit var intentOrderSuccess: Intent
    lateinit var gotoAddAddress: (context: Context, data: AddressEntity?) -> Unit


    fun addGotoAddAddress(gotoAddAddress: (context: Context, data: AddressEntity?) -> Unit) {
        this.gotoAddAddress = gotoAddAddress
    }

    fun addIntentWebView(intent: Intent) {
        intentWebView = intent
    }

    fun addIntentOrderSuccess(intent: Intent) {
        intentOrderSuccess = intent
    }
}
