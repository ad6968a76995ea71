/*
 * Gson response whose data array is read as a list of TaxModel.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class StoreTaxModel(
    @SerializedName("data")
    val taxList: List<TaxModel>
)
