/*
 * Wraps the "data" JSON array as a list of public store entries.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class PublicStoreModel(
    @SerializedName("data")
    val data: List<PublicStoreDataModel>
)
