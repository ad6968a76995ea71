package com.pelnetia.activity

/**
 * Payment method identifiers, private to this file.
 */
private const val PAYMENT_METHOD_UPI = "OFFLINE_UPI"
private const val PAYMENT_METHOD_PAYTM = "PAYTM_ON_DELIVERY"
private const val PAYMENT_METHOD_ONLINE = "ONLINE"
private const val PAYMENT_METHOD_CASH = "CASH_ON_DELIVERY"
