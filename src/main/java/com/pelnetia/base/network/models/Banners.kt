/*
 * Holds the list of banners that Gson reads from the JSON key data.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class Banners(
    @SerializedName("data")
    val bannerslist:ArrayList<Banner>
)
