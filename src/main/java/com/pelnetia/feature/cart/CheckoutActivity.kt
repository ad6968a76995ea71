package com.pelnetia.feature.cart

/**
 * Payment method codes; each is an exact string value.
 */
const val PAYMENT_METHOD_CASH = "CASH_ON_DELIVERY"
const val PAYMENT_METHOD_UPI = "OFFLINE_UPI"
const val PAYMENT_METHOD_PAYTM = "PAYTM_ON_DELIVERY"
const val PAYMENT_METHOD_ONLINE = "ONLINE"
