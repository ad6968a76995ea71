/*
 * Pairs a label with an amount held as a string.
 */
package com.pelnetia.feature.cart.model

data class PriceDetail(val name: String, val amount: String)
