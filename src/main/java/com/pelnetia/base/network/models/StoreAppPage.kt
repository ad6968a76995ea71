package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class StoreAppPage(
    @SerializedName("name")
    val name: String?
)
