/*
 * Holds a token response parsed by Gson, which maps snake_case JSON keys such as access_token onto
 * camelCase properties.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class AccessToken(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("expires_in")
    val expireIn: Int,
    @SerializedName("refresh_token")
    val refreshToken: String
)
