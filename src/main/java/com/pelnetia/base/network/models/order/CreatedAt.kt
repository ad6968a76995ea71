/*
 * Holds a timestamp as Gson parses it from JSON (date, timezone type and timezone text), and lets
 * Android pass it between components as a Parcel.
 */
package com.pelnetia.base.network.models.order

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CreatedAt(
    @SerializedName("date")
    val date: String?,
    @SerializedName("timezone_type")
    val timezoneType: Int?,
    @SerializedName("timezone")
    val timezone: String?
) : Parcelable {
    constructor(parcelable: Parcel) : this(
        parcelable.readString(),
        // A non-zero flag precedes a present timezone type
        if (parcelable.readInt() != 0) parcelable.readInt() else null,
        parcelable.readString()
    )

    /**
     * Writes fields in exactly the order the Parcel constructor reads them. A null timezoneType
     * writes a single 0, while a value of 3 writes 1 then 3, which keeps the later timezone string
     * aligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        if (timezoneType != null) {
            parcel.writeInt(1)
            parcel.writeInt(timezoneType)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(timezone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreatedAt> {
        override fun createFromParcel(parcel: Parcel): CreatedAt {
            return CreatedAt(parcel)
        }

        override fun newArray(size: Int): Array<CreatedAt?> {
            return arrayOfNulls(size)
        }
    }
}
