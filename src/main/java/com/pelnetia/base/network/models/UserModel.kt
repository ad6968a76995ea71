/*
 * Gson maps a user JSON object onto this immutable data class, turning the snake_case and id keys
 * into Kotlin property names.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class UserModel(
    @SerializedName("id") val userId: Int,
    @SerializedName("email") val email: String,
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("store_id") val storeId: String
)
