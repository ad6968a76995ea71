/*
 * Holds one order image, read from JSON by Gson as a stored path plus its public URL, and
 * parcelable between Android components.
 */
package com.pelnetia.base.network.models.order

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OrderImage(
        @SerializedName("image_path")
        val imagePath: String,
        @SerializedName("image_path_public_url")
        val imagePathPublicURL: String
) : Parcelable
