/*
 * Maps one banner JSON object through Gson; the properties are renamed, so the JSON uses id, name,
 * image_link and text.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class Banner(
    @SerializedName("id")
    val bannerid:Int,
    @SerializedName("name")
    val bannername:String,
    @SerializedName("image_link")
    val bannerimage_link:String,
    @SerializedName("text")
    val bannertext:String
)
