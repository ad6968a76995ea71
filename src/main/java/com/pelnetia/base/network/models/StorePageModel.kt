/*
 * Gson response whose data array is read as a list of StoreAppPage.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class StorePageModel(
    @SerializedName("data")
    val pages: List<StoreAppPage>
)
