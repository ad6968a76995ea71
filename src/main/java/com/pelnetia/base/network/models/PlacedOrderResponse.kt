/*
 * Maps the JSON reply to a placed order, including the "ik-payment-token" key, onto string
 * properties.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class PlacedOrderResponse(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("message") val message: String,
    @SerializedName("ik-payment-token") val paymentToken: String
)
