/*
 * Wraps the JSON "pagination" object so Gson can map response metadata.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class MetaDataModel(
    @SerializedName("pagination")
    val pagination: PaginationModel
)
