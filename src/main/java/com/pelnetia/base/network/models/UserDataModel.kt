/*
 * Gson response whose data array, possibly null, holds UserModel entries.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class UserDataModel(
    @SerializedName("data")
    val user: List<UserModel>?
)
