/*
 * Parcelable Gson model of one tax: name, value and method, all kept as strings as received.
 */
package com.pelnetia.base.network.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TaxModel(
    @SerializedName("name")
    val name: String,
    @SerializedName("value")
    val value: String,
    @SerializedName("method")
    val method: String
) : Parcelable
