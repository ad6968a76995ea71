/*
 * Holds a coupon's id, code, value, method, description and minimum order value, and passes it
 * between Android components as a Parcelable. A Parcel is read back in sequence, so writeToParcel
 * and CREATOR.createFromParcel must keep the same field order.
 */
package com.pelnetia.base.network.models

import android.os.Parcel
import android.os.Parcelable

data class CouponResponse(
        var id: Int? = null,
        var code: String? = null,
        var value: String? = null,
        var method: String? = null,
        var description: String? = null,
        var min_order_value: Int? = null) : Parcelable {

    // Nullable ints are written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // id is a mutable var, so Kotlin cannot smart-cast it to a non-null Int; copying it to a
        // local val makes writeInt(id) compile.
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(code)
        parcel.writeString(value)
        parcel.writeString(method)
        parcel.writeString(description)
        // Written last, so createFromParcel reads it last.
        val min_order_value = this.min_order_value
        if (min_order_value != null) {
            parcel.writeInt(1)
            parcel.writeInt(min_order_value)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CouponResponse> {
        override fun createFromParcel(parcel: Parcel): CouponResponse {
            // Reads in write order: a parcel holding 0, four strings, then 1 and 50 gives id null
            // and min_order_value 50.
            return CouponResponse(
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null)
        }

        override fun newArray(size: Int): Array<CouponResponse?> {
            return arrayOfNulls(size)
        }
    }
}
