/*
 * Wraps the order-history response, whose "data" array Gson turns into OrderHistoryItem objects.
 */
package com.pelnetia.base.network.models.order

import com.google.gson.annotations.SerializedName

data class OrderHistoryModel(
    @SerializedName("data")
    val ordersList : List<OrderHistoryItem>
)
