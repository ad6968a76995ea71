/*
 * Gson wrapper whose data member holds the QuickOrder, or null.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class QuickOrderInfo(
    @SerializedName("data")
    val data: QuickOrder?
)
