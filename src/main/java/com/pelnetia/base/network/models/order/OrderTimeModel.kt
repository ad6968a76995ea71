/*
 * Carries an order time exactly as sent, a date string plus a timezone string, without parsing
 * either one.
 */
package com.pelnetia.base.network.models.order

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OrderTimeModel(
        @SerializedName("date")
        val date: String,
        @SerializedName("timezone")
        val timezone: String
): Parcelable
