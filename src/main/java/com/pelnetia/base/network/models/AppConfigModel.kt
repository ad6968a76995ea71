/*
 * Carries login settings parsed by Gson; each login option arrives as an Int, not a Boolean, under
 * an uppercase JSON key.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class AppConfigModel (
    @SerializedName("id")
    val id:Int,
    @SerializedName("store_id")
    val storeId:Int,
    @SerializedName("GOOGLE_LOGIN")
    val googleLogin:Int,
    @SerializedName("FACEBOOK_LOGIN")
    val facebookLogin:Int,
    @SerializedName("OTP_LOGIN")
    val otpLogin:Int
)
