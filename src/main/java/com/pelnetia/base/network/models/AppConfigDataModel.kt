/*
 * Wraps the app config object that Gson reads from the JSON key data.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class AppConfigDataModel(
    @SerializedName("data")
    val loginConfigModel: AppConfigModel
)
