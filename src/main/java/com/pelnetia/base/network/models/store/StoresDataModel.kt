/*
 * Gson response whose data array is read as a list of StoreModel.
 */
package com.pelnetia.base.network.models.store

import com.google.gson.annotations.SerializedName

data class StoresDataModel(
    @SerializedName("data")
    val stores: List<StoreModel>
)
