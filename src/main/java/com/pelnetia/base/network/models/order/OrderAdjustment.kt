/*
 * Models one order adjustment parsed by Gson, whose id comes from the JSON key store_id. It
 * flattens the adjustment into a Parcel in a fixed field order that its Parcel constructor reads
 * back.
 */
package com.pelnetia.base.network.models.order

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OrderAdjustment(
    @SerializedName("store_id")
    val id: Int,
    @SerializedName("name")
    val name: String?,
    @SerializedName("value")
    val value: String,
    @SerializedName("method")
    val method: String?
) : Parcelable {
    /**
     * Reads back in writeToParcel's order. Because value is non-nullable, the !! throws if the
     * Parcel holds null in that slot.
     */
    constructor(parcelable: Parcel) : this(
        parcelable.readInt(),
        parcelable.readString(),
        parcelable.readString()!!,
        parcelable.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(value)
        parcel.writeString(method)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderAdjustment> {
        override fun createFromParcel(parcel: Parcel): OrderAdjustment {
            return OrderAdjustment(parcel)
        }

        override fun newArray(size: Int): Array<OrderAdjustment?> {
            return arrayOfNulls(size)
        }
    }
}
