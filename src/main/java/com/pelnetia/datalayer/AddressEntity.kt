/*
 * Defines the Room row for an address and lets it be passed between Android components as a
 * Parcel, written and read back field by field in a fixed order.
 */
package com.pelnetia.datalayer

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With autoGenerate, an id of 0 tells Room to assign a new key on insert.
 */
@Entity
class AddressEntity(@PrimaryKey(autoGenerate = true) val id: Int = 0,
        val address: String,
        val city: String,
        val zip: String,
        val country: String,
        val latitude: String? = null,
        val longitude: String? = null,
        val username: String? = null) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; the four required strings use
     * !!, so a null there throws instead of building a partial entity.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    /**
     * The order of writes here must stay in step with the Parcel constructor above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(address)
        parcel.writeString(city)
        parcel.writeString(zip)
        parcel.writeString(country)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(username)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddressEntity> {
        override fun createFromParcel(parcel: Parcel): AddressEntity {
            return AddressEntity(parcel)
        }

        override fun newArray(size: Int): Array<AddressEntity?> {
            return arrayOfNulls(size)
        }
    }
}
