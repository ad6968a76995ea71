/*
 * Models an applied coupon with code, value and method, all required, parsed by Gson and carried
 * between Android components as a Parcel.
 */
package com.pelnetia.base.network.models.order

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OrderCoupon(
    @SerializedName("code")
    val code: String,
    @SerializedName("value")
    val value: String,
    @SerializedName("method")
    val method: String
) : Parcelable {
    /**
     * Strings are read in the order writeToParcel writes them. Each !! throws NullPointerException
     * if a slot holds null, so any reordering on either side breaks unparceling.
     */
    constructor(parcelable: Parcel) : this(
        parcelable.readString()!!,
        parcelable.readString()!!,
        parcelable.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(value)
        parcel.writeString(method)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderCoupon> {
        override fun createFromParcel(parcel: Parcel): OrderCoupon {
            return OrderCoupon(parcel)
        }

        override fun newArray(size: Int): Array<OrderCoupon?> {
            return arrayOfNulls(size)
        }
    }
}
