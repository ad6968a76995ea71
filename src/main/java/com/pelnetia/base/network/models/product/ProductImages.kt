/*
 * Parcelable Gson model holding one image URL, read from image_url_original and possibly null.
 */
package com.pelnetia.base.network.models.product

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductImages(@SerializedName("image_url_original") val imageUrlOriginal: String?) : Parcelable
