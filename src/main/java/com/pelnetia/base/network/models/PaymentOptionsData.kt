/*
 * Unwraps a JSON response whose payment options sit under the "data" key.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class PaymentOptionsData(
    @SerializedName("data")
    val data: PaymentOptions
)
