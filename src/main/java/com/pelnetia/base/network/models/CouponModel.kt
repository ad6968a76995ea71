/*
 * Wraps a nullable CouponResponse that Gson reads from the JSON key data.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class CouponModel(
    @SerializedName("data")
    var data: CouponResponse? = null
)
