/*
 * Parcelable Gson model holding only a store's id, which may be null.
 */
package com.pelnetia.base.network.models.order

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StoreDetail(
        @SerializedName("id")
        val id: Int?
) : Parcelable
