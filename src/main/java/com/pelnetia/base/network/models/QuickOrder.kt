/*
 * Gson model of a quick order setting; either field may be null.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class QuickOrder(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("enabled")
    val enabled: Int?
)
