/*
 * Gson fills this immutable record of version codes and names for the user and store apps, plus an
 * API value, all as strings.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class VersionModel(
    @SerializedName("user_app_version_code") val userAppVersionCode: String,
    @SerializedName("user_app_version_name") val userAppVersionName: String,
    @SerializedName("store_app_version_code") val storeAppVersionCode: String,
    @SerializedName("store_app_version_name") val storeAppVersionName: String,
    @SerializedName("API") val API: String
)
