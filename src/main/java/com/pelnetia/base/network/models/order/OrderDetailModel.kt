/*
 * Wraps one OrderHistoryItem parsed from the response's data field.
 */
package com.pelnetia.base.network.models.order

import com.google.gson.annotations.SerializedName

data class OrderDetailModel(
    @SerializedName("data")
    val order: OrderHistoryItem
)
