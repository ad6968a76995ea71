/*
 * Parcelable Gson model of a product attribute: its name and its values, each Value wrapping one
 * string.
 */
package com.pelnetia.base.network.models.product

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Attribute(@SerializedName("name") val name: String,
                     @SerializedName("values") val values: List<Value>) : Parcelable {

    @Parcelize
    data class Value(@SerializedName("value") val value: String) : Parcelable
}
