/*
 * Records one entry of an order's status history as parsed by Gson. Every field is nullable, so an
 * entry may lack a status, a message or a creation time.
 */
package com.pelnetia.base.network.models.order

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OrderStatusHistory(
        @SerializedName("status_name")
        val status: String?,
        @SerializedName("message")
        val message: String?,
        @SerializedName("created_at")
        val createdAt: CreatedAt?,
): Parcelable
